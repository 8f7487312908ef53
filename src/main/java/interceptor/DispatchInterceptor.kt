/*
 * Wraps each OkHttp call with hooks from a BaseNetworkInterceptor. The dispatcher may replace the
 * request, is shown the response, and is told of IOException failures. When debugging is enabled,
 * it logs the time spent in three phases: the request hook, the rest of the chain, and the
 * response hook.
 */
package interceptor

import android.os.SystemClock
import app.net.interceptor.BaseNetworkInterceptor
import network.report.NetworkLogHolder
import network.report.NetworkMonitor
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class DispatchInterceptor(private val dispatcher: BaseNetworkInterceptor) : Interceptor {

    private val TAG = this::class.java.simpleName

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val t0 = SystemClock.elapsedRealtime()

        val request = chain.request()
        // A null from onRequest keeps the original request. Whichever request results is the one
        // sent down the chain and the one the later hooks receive.
        val dispatchedRequest = dispatcher.onRequest(request) ?: request

        val t1 = SystemClock.elapsedRealtime()
        // OkHttp header lookup ignores case, so the Noncestr header set by GlobalHeaderInterceptor
        // appears here as a list such as [abc].
        if (NetworkMonitor.config.debuggable) {
            NetworkLogHolder.logger.verbose(
                TAG, "intercept ::" +
                        " inspect : dispatch" +
                        " request : url = " + dispatchedRequest.url().encodedPath() +
                        ", uid = " + dispatchedRequest.headers("noncestr") +
                        ", cost = " + (t1 - t0)
            )
        }

        try {
            val t2 = SystemClock.elapsedRealtime()
            val response = chain.proceed(dispatchedRequest)
            val t3 = SystemClock.elapsedRealtime()
            if (NetworkMonitor.config.debuggable) {
                NetworkLogHolder.logger.verbose(
                    TAG, "intercept ::" +
                            " inspect : all interceptor" +
                            " : url = " + dispatchedRequest.url().encodedPath() +
                            ", uid = " + dispatchedRequest.headers("noncestr") +
                            ", cost = " + (t3 - t2)
                )
            }

            val t4 = SystemClock.elapsedRealtime()
            // onResponse runs inside the try, so an IOException it throws also reaches onFailure.
            dispatcher.onResponse(dispatchedRequest, response)
            val t5 = SystemClock.elapsedRealtime()
            if (NetworkMonitor.config.debuggable) {
                NetworkLogHolder.logger.verbose(
                    TAG, "intercept ::" +
                            " inspect : dispatch" +
                            " response : url = " + dispatchedRequest.url().encodedPath() +
                            ", uid = " + dispatchedRequest.headers("noncestr") +
                            ", cost = " + (t5 - t4)
                )
            }

            return response

        } catch (e: IOException) {
            // Only an IOException is reported, and it is rethrown so the caller still sees the
            // failure. Other exceptions pass up without onFailure.
            dispatcher.onFailure(dispatchedRequest, e)
            throw e

        }
    }
}
