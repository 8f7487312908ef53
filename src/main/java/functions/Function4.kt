/*
 * Declares a four-argument callable from non-null P1 to P4 to non-null R.
 */
package functions

interface Function4<in P1 : Any, in P2 : Any, in P3 : Any, in P4 : Any, out R : Any> : Function<R> {
    public abstract operator fun invoke(p1: P1, p2: P2, p3: P3, p4: P4): R
}
