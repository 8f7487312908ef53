package app.net.interceptor

import java.io.IOException
import okhttp3.Request
import okhttp3.Response

/**
 * Hooks around one HTTP call: onRequest and onResponse may return a replacement or null, and
 * onFailure reports the error without returning anything.
 */
abstract class BaseNetworkInterceptor {
    /**
     * Called when a request is made.
     */
    @Throws(IOException::class)
    abstract fun onRequest(request: Request): Request?

    /**
     * Called when a request is successful.
     */
    @Throws(IOException::class)
    abstract fun onResponse(request: Request, response: Response): Response?

    /**
     * Called when a request fails.
     */
    abstract fun onFailure(request: Request, t: Throwable)
}
