/*
 * Declares a two-argument callable from non-null P1 and P2 to non-null R.
 */
package functions

interface Function2<in P1 : Any, in P2 : Any, out R : Any> : Function<R> {
    public abstract operator fun invoke(p1: P1, p2: P2): R
}
