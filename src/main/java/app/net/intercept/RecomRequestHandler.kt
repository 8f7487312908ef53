/*
 * Injects the RecomContext header just as RecomHeaderInterceptor does, but as an HttpInterceptor
 * with separate hooks. onRequest returns either the original request or a copy with the header
 * added, and onResponse returns the response unchanged.
 */
package app.net.intercept

import android.os.SystemClock
import brirovia.cache.BriroViaCache
import interceptor2.HttpInterceptor
import okhttp3.Request
import okhttp3.Response

class RecomRequestHandler : HttpInterceptor {

    override fun onRequest(request: Request): Request {
        val startTime = SystemClock.elapsedRealtime()
        val briroViaCache = BriroViaCache.getInstance()
        val urlStr = request.url().toString()
        // Keyed by the full URL string, query included; a null result leaves the request
        // untouched.
        val headerStr = briroViaCache.getAndRemoveHeader(urlStr, true)

        headerStr ?: return request

        // add appends, so an existing RecomContext header is kept next to the new one.
        val headers = request.headers().newBuilder().add("RecomContext", headerStr).build()
        val newRequest = request.newBuilder().headers(headers)
            .method(request.method(), request.body()).build()
        return newRequest
    }

    override fun onResponse(response: Response): Response {
        return response
    }
}
