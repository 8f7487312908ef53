/*
 * Declares a one-argument callable from a non-null P1 to a non-null R.
 */
package functions

interface Function1<in P1 : Any, out R : Any> : Function<R> {
    public abstract operator fun invoke(p1: P1): R
}
