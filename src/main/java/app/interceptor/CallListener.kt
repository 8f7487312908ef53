/*
 * Receiver that CallInterceptorChain invokes for each call it intercepts.
 */
package app.interceptor

import apicall.ApiCall

interface CallListener {
    fun intercept(call: ApiCall<*>)
}
