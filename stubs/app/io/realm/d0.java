/* Stand-in for a Realm collection type (see x.java), named only as a type argument. */
package io.realm;

public interface d0 {
}
