/*
 * Sends a say-hello request through the shared API client and reports the outcome asynchronously
 * to the caller's callback. sayHello builds the Retrofit call and enqueues it with a
 * SayHelloCallback. That callback turns each outcome into a (success, payload) pair: the response
 * body on an HTTP success, the parsed API error on an HTTP error status, or an ApiResult holding a
 * built error message on a network failure.
 */
package moment.sayhello

import api.callback.ApiErrorHandler
import app.sayhello.SayHelloRequester
import app.util.CommonModule
import com.daltavia.core.common.api.ApiResult
import com.daltavia.feature.moment.common.bean.SayHelloResponse
import app.logging.Logger2
import network.ApiClientManager
import relation.SayHelloApi
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SayHelloRepository : SayHelloRequester {

    private val TAG = SayHelloRepository::class.java.simpleName

    override fun sayHello(
        id: String?,
        descId: String?,
        source: String?,
        extra: Int,
        cb: (Boolean, Any?) -> Unit
    ) {
        Logger2.error(TAG, "postSayHello :: id = $id")
        val response: Call<SayHelloResponse>? =
            ApiClientManager.instance.getService(SayHelloApi::class.java)
                .sayHello(id, descId, source, extra)
        // If the service returns no call, nothing is enqueued and cb is never invoked.
        response?.enqueue(SayHelloCallback(cb))
    }

    class SayHelloCallback(
        private val cb: (Boolean, Any?) -> Unit
    ) : Callback<SayHelloResponse> {

        override fun onResponse(call: Call<SayHelloResponse>, response: Response<SayHelloResponse>) {
            val body: SayHelloResponse? = response.body()
            if (response.isSuccessful) {
                cb.invoke(true, body)
            } else {
                cb.invoke(false, ApiErrorHandler.parseApiError(response))
            }
        }

        override fun onFailure(call: Call<SayHelloResponse>, t: Throwable) {
            ApiResult().apply {
                error = ApiErrorHandler.buildErrorMessage(CommonModule.context, t)
            }.let { cb.invoke(false, it) }
        }
    }
}
