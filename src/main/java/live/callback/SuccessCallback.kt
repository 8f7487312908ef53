/*
 * Success callback carrying one result of type T; not a fun interface.
 */
package live.callback

interface SuccessCallback<T> {
    fun onSuccess(data: T)
}
