package app.pklive.repository

import com.daltavia.core.common.api.ApiResult

/**
 * The outcome handed to enqueueWithBaseResponse(retry, onResult): the data of a response with
 * code 0, or, when the call failed, what failed (the API's error, or null for a transport failure).
 */
class BaseResponseResult<T>(private val data: T?, val failed: Failure?) {

    val isSuccessful: Boolean
        get() = failed == null

    fun body(): T? = data

    class Failure(val value: ApiResult?, val cause: Throwable? = null)
}
