/*
 * Adds a RecomContext header to a request when BriroViaCache returns one for its URL. The lookup
 * is keyed by the full URL string, query included, and without an entry the request passes through
 * unchanged.
 */
package app.net.intercept

import android.os.SystemClock
import brirovia.cache.BriroViaCache
import okhttp3.Interceptor
import okhttp3.Response

class RecomHeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val startTime = SystemClock.elapsedRealtime()
        val request = chain.request()
        val briroViaCache = BriroViaCache.getInstance()
        val urlStr = request.url().toString()
        val headerStr = briroViaCache.getAndRemoveHeader(urlStr, true)
        headerStr ?: return chain.proceed(request)
        // add appends, so any RecomContext header already on the request is kept alongside the new
        // one.
        val headers = request.headers().newBuilder().add("RecomContext", headerStr).build()
        // The method and body are copied over explicitly together with the new header set.
        val newRequest = request.newBuilder().headers(headers)
            .method(request.method(), request.body()).build()
        return chain.proceed(newRequest)
    }

}
