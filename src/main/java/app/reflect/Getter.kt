/*
 * Zero-argument ValueCallable whose get() supplies the value and which can also be called as a
 * Function0.
 */
package app.reflect

interface Getter<V> : ValueCallable<V>, Function0<V> {
    fun get(): V
}
