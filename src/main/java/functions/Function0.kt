/*
 * Declares a zero-argument callable that produces a non-null result of type R.
 */
package functions

interface Function0<out R : Any> : Function<R> {
    public abstract operator fun invoke(): R
}
