package app.interceptor

import request.ApiCall

/**
 * Receives each outgoing call before it runs.
 */
interface CallInterceptor {
    fun intercept(call: ApiCall<*>)
}
