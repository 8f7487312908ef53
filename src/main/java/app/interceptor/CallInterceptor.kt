/*
 * Single hook that receives each API call so implementers can inspect it.
 */
package app.interceptor

import apicall.ApiCall

interface CallInterceptor {
    fun intercept(call: ApiCall<*>)
}
