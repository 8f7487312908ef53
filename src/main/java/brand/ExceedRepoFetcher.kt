/*
 * Fetches the garland expiry notice over the network and turns it into an ExceedRepoBean for a
 * suspending caller. fetchExceedRepo enqueues the Retrofit call, and its callback completes a
 * CompletableDeferred that the coroutine awaits, so no thread blocks while waiting. Each path
 * through the callback completes the deferred, either with a bean or with null.
 */
package brand

import app.live2.LiveLoggerHolder
import com.daltavia.core.common.api.ResponseBaseBean
import com.daltavia.ui.live.brand.ExceedRepoBean
import com.daltavia.ui.live.brand.ExceedTimeBean
import kotlinx.coroutines.CompletableDeferred
import network.ApiClientManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class ExceedRepoFetcher : ExceedRepoSource {

    private val TAG = ExceedRepoFetcher::class.java.simpleName

    override suspend fun fetchExceedRepo(): ExceedRepoBean? {
        // Links the callback API to the coroutine, and await at the end resumes as soon as either
        // callback completes this deferred.
        val result = CompletableDeferred<ExceedRepoBean?>()
        val service = ApiClientManager.getService(BrandGarlandApi::class.java)
        service.getExpireNotice().enqueue(object : Callback<ResponseBaseBean<ExceedTimeBean>> {
            override fun onResponse(
                call: Call<ResponseBaseBean<ExceedTimeBean>>,
                response: Response<ResponseBaseBean<ExceedTimeBean>>,
            ) {
                if (response.isSuccessful) {
                    LiveLoggerHolder.getLogger()
                        .verbose(TAG, "onResponse(${call.request().url().encodedPath()}) :: success")
                    val body = response.body()
                    if (body?.code == 0) {
                        // A notice counts only when relation_id is positive, and a missing garland
                        // or relation_id becomes 0 and falls through to null. A positive
                        // relation_id can only come from non-null data, so the let block below
                        // always runs.
                        if ((body.data?.garland?.relation_id ?: 0) > 0) {
                            // Missing fields default to 0 or an empty string, so the bean is built
                            // even when only relation_id is present.
                            body.data?.let { data ->
                                result.complete(
                                    ExceedRepoBean(
                                        data.garland?.relation_id ?: 0,
                                        data.content ?: "",
                                        data.garland?.relation_price ?: 0,
                                        data.garland?.expire_time ?: 0,
                                        data.garland?.svga_name ?: "",
                                        data.garland?.decorate ?: "",
                                        data.garland?.gift_name ?: "",
                                    )
                                )
                            }
                            // Returning here stops the null completion below from running after a
                            // bean was delivered.
                            return
                        }
                    }
                    result.complete(null)
                } else {
                    result.complete(null)
                }
            }

            override fun onFailure(call: Call<ResponseBaseBean<ExceedTimeBean>>, t: Throwable) {
                LiveLoggerHolder.getLogger()
                    .verbose(TAG,
                        "onFailure(${call.request().url().encodedPath()}) :: exp = ${t.message}")
                result.complete(null)
            }
        })

        return result.await()
    }
}
