/*
 * Runs requests and responses through the registered decorators, then reports them to listeners on
 * a background thread pool. onRequest also copies each request's non-blank header values into a
 * shared map that getHeaders exposes. onResponse parses the body only for JSON content types and
 * passes its code, error and data fields on to listeners. Failures reach listeners at once, on the
 * calling thread.
 */
package app.net.interceptor

import interceptor2.HttpInterceptor
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import json.JsonUtils
import network.report.NetworkListener
import network.report.NetworkLogHolder
import okhttp3.HttpUrl
import okhttp3.Request
import okhttp3.Response

/**
 * only use for okhttp
 */
class DispatchingInterceptor : BaseNetworkInterceptor() {

    private val TAG = DispatchingInterceptor::class.java.simpleName
    /**
     * Listener callbacks from onRequest and onResponse run on pooled threads, so their order
     * relative to each other and to the call is not fixed.
     */
    private val executor = Executors.newCachedThreadPool()
    private val decorators = CopyOnWriteArrayList<HttpInterceptor>()
    private val listeners = CopyOnWriteArrayList<NetworkListener>()
    /**
     * Shared across all requests; a later request overwrites an earlier value for the same header
     * name.
     */
    private val headers = ConcurrentHashMap<String, String>()

    fun addDecorator(decorator: HttpInterceptor) {
        decorators.add(decorator)
    }

    private fun notifyRequest(uid: String, url: HttpUrl) {
        listeners.forEach {
            it.onRequest(uid, url)
        }
    }

    /**
     * The HTTP code and message come from resultResponse; the body's "code" field defaults to 0
     * when absent.
     */
    private fun dispatchResponse(request: Request, response: Response, body: String, resultResponse: Response) {
        val logger = NetworkLogHolder.logger
        logger.verbose(
            TAG,
            "dispatchResponse :: url = ${request.url().encodedPath()} : content-type = ${response.header("content-type")}, code = ${response.code()}, body = $body"
        )

        // A body that is not a JSON object is only logged, and listeners get nothing.
        val jsonObject = JsonUtils.toJsonObject(body)
        if (jsonObject != null) {
            listeners.forEach {
                it.onResponse(
                    request.getNonceStr(),
                    request.url().copyUrl(),
                    resultResponse.code(),
                    resultResponse.message(),
                    jsonObject.optInt("code", 0),
                    jsonObject.optString("error"),
                    jsonObject.optJSONObject("data")
                )
            }
        } else {
            logger.error(TAG, "dispatchResponse :: detach irregular response body from ${request.url()}")
        }
    }

    @Throws(IOException::class)
    override fun onRequest(request: Request): Request {
        var resultRequest: Request? = null
        // Each decorator receives the original request, and only the last one's return value is
        // kept; null or no decorators fall back to request.
        decorators.forEach {
            resultRequest = it.onRequest(request)
        }
        val resultUrl = (resultRequest ?: request).url()
        executor.execute {
            notifyRequest(request.getNonceStr(), resultUrl.copyUrl())
        }
        // Headers are read from the incoming request, not from the decorated one.
        for (header in request.headers().names()) {
            val value = request.headers()[header]
            if (value != null) {
                // if value is null, just ignore it
                if (!value.isBlank()) {
                    headers[header] = value
                }
            }
        }
        return resultRequest ?: request
    }

    @Throws(IOException::class)
    override fun onResponse(request: Request, response: Response): Response {
        var resultResponse: Response? = null
        decorators.forEach {
            resultResponse = it.onResponse(response)
        }
        val resultData = resultResponse ?: response
        // The content-type check and the peek use the original response, not resultData.
        val contentType = response.header("content-type")
        if (contentType != null && contentType.contains("application/json")) {
            // peekBody reads a copy without consuming the stream, and it does so on the caller's
            // thread before the task is queued.
            val body = response.peekBody(Int.MAX_VALUE.toLong()).string()
            executor.execute {
                dispatchResponse(request, response, body, resultData)
            }
        }
        return resultData
    }

    /**
     * Skips decorators and notifies listeners synchronously.
     */
    override fun onFailure(request: Request, t: Throwable) {
        listeners.forEach {
            it.onFailure(request.getNonceStr(), request.url().copyUrl(), t)
        }
    }

    private fun HttpUrl.copyUrl(): HttpUrl {
        return newBuilder().build()
    }


    /**
     * Returns the live concurrent map, not a snapshot.
     */
    fun getHeaders(): Map<String, String> {
        return headers
    }

    /**
     * Listeners use this header value as the call id; it is empty when the header is missing.
     */
    private fun Request.getNonceStr(): String {
        return header("Noncestr") ?: ""
    }
}
