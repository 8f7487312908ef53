package moment.api

import com.daltavia.ui.me.bean.FriendRequest
import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException

/** The tree names no endpoint for this. */
fun MomentApi.requestMatch(memberId: String?, cupidId: String?, msgId: String?): Call<FriendRequest> = UnservedCall()

/**
 * A call for a request that has no endpoint: it never reaches the network and every run ends in
 * a failure.
 */
internal class UnservedCall<T> : Call<T> {
    private var executed = false
    private var canceled = false

    private fun failure() = IOException("no endpoint")

    override fun enqueue(callback: Callback<T>) {
        executed = true
        callback.onFailure(this, failure())
    }

    override fun execute(): Response<T> {
        executed = true
        throw failure()
    }

    override fun isExecuted(): Boolean = executed

    override fun cancel() {
        canceled = true
    }

    override fun isCanceled(): Boolean = canceled

    override fun clone(): Call<T> = UnservedCall()

    override fun request(): Request = throw UnsupportedOperationException("no endpoint")

    override fun timeout(): Timeout = Timeout.NONE
}
