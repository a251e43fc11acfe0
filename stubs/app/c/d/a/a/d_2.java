/*
 * Stand-in for the view-animation library called as c.d.a.a.d_2: hands each call on to the view's
 * own ViewPropertyAnimator.
 */
package c.d.a.a;

import android.view.View;
import android.view.ViewPropertyAnimator;

public class d_2 {
    private final ViewPropertyAnimator animator;

    private d_2(View view) {
        this.animator = view.animate();
    }

    public static d_2 b(View view) {
        return new d_2(view);
    }

    /** cancels a running animation */
    public d_2 f() {
        animator.cancel();
        return this;
    }

    /** target alpha */
    public d_2 a(float alpha) {
        animator.alpha(alpha);
        return this;
    }

    /** duration in ms */
    public d_2 a(int duration) {
        animator.setDuration(duration);
        return this;
    }

    /** start delay in ms */
    public d_2 b(int delay) {
        animator.setStartDelay(delay);
        return this;
    }

    /** listener told when the animation ends */
    public d_2 a(c_2 listener) {
        animator.withEndAction(listener::b);
        return this;
    }

    /** starts the animation */
    public void e() {
        animator.start();
    }
}
