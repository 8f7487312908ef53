package network

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds the handlers set inside an enqueueWithCallback block: one for any response, successful or
 * not, and one for a transport failure. A handler left null is skipped; setting one twice keeps
 * the last.
 */
class AsyncRequestBuilder<T> {
    var onResponse: ((call: Call<T>, response: Response<T>) -> Unit)? = null
    var onFailure: ((call: Call<T>, t: Throwable) -> Unit)? = null

    fun onResponse(onResponse: (call: Call<T>, response: Response<T>) -> Unit) {
        this.onResponse = onResponse
    }

    fun onSuccess(onResponse: (call: Call<T>, response: Response<T>) -> Unit) {
        this.onResponse = onResponse
    }

    fun onFailure(onFailure: (call: Call<T>, t: Throwable) -> Unit) {
        this.onFailure = onFailure
    }

    fun onError(onFailure: (call: Call<T>, t: Throwable) -> Unit) {
        this.onFailure = onFailure
    }

    /** Sends [call] once; its response goes to the handler given to [enqueue], a failure nowhere. */
    class Request<T>(private val call: Call<T>) {
        fun enqueue(callback: (call: Call<T>, response: Response<T>) -> Unit) {
            call.enqueue(object : Callback<T> {
                override fun onResponse(call: Call<T>, response: Response<T>) = callback(call, response)

                override fun onFailure(call: Call<T>, t: Throwable) = Unit
            })
        }
    }

    companion object {
        @JvmStatic
        fun <T> of(call: Call<T>): Request<T> = Request(call)
    }
}
