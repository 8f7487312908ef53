package app.interceptor

import request.ApiCall

/**
 * Same shape as CallInterceptor, registered on a chain rather than used alone.
 */
interface CallListener {
    fun intercept(call: ApiCall<*>)
}
