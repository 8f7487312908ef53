package callback

/**
 * Follows one request: onStart before it is sent, then onSuccess or onError, then onFinish.
 */
interface ApiCallback<T> {
    fun onStart()
    fun onSuccess(result: T)
    fun onError(error: String)
    fun onFinish()
}
