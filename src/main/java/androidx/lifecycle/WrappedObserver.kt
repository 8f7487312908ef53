/*
 * Forwards each onChanged value to callback, which must be assigned before any value arrives.
 */
package androidx.lifecycle

class `LiveDataKt$observe$wrappedObserver$1`<T> : Observer<T> {
    lateinit var callback: (T) -> Unit
    override fun onChanged(t: T) {
        callback(t)
    }
}
