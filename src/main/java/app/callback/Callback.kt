/*
 * Result callback where implementers must handle failure codes and success, while the error and
 * exception hooks default to doing nothing.
 */
package app.callback

interface Callback<T> {
    fun onError() {}
    fun onException(exception: Throwable?) {}
    fun onFailed(code: Int)
    fun onSuccess(result: T)
}
