package app.core.callback

/**
 * Callback of one data request: it starts, then delivers its data or an error, then ends.
 */
interface DataCallback<T> {
    fun onStart() {}

    fun onSuccess(t: T)

    fun onError(error: String) {}

    fun onEnd() {}
}
