/*
 * Result contract: onFail gets a Throwable, onError gets the raw Response, and onResponse gets
 * data that may be null.
 */
package app.relation.config

import retrofit2.Response

interface NetCommonCallback<T> {
    fun onFail(t: Throwable?)
    fun onError(response: Response<T>)
    fun onResponse(data: T?)


}
