package netasync

import network.AsyncRequestBuilder
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Enqueues a Retrofit call and hands its outcome to the handlers set in the builder block: any
 * response, successful or not, to onSuccess/onResponse, a transport failure to onFailure/onError.
 */
object AsyncHelper {

    @JvmStatic
    fun <T> async(call: Call<T>, callback: AsyncRequestBuilder<T>.() -> Unit) {
        val builder = AsyncRequestBuilder<T>().apply(callback)
        call.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                builder.onResponse?.invoke(call, response)
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                builder.onFailure?.invoke(call, t)
            }
        })
    }
}
