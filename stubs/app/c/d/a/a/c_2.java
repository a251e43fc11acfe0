/* Stand-in for the animation library's end listener (see d_2.java). */
package c.d.a.a;

public interface c_2 {
    void b();
}
