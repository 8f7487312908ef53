/*
 * Single-method callback interface that hands one value of type T to onSubscribe.
 */
package rx.observer

interface SubscribeCallback<T> {
    fun onSubscribe(t: T)
}
