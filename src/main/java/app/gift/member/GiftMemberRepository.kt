/*
 * Fetches member info for a target id through the MemberInfoApi service and reports the outcome to
 * a callback as (success, body). The request runs asynchronously via Retrofit's enqueue, so the
 * callback fires later. Network failures and non-successful HTTP responses both yield (false,
 * null); failures are logged, while HTTP errors are passed to ApiErrorHandler.
 */
package app.gift.member

import api.callback.ApiErrorHandler
import app.util.CommonModule
import com.daltavia.core.account.bean.BaseMemberBean
import feature.gift.AppLogHolder
import network.ApiClientManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object GiftMemberRepository {

    private val TAG = "GiftMemberRepository"

    /**
     * If the service returns a null Call, nothing is enqueued and cb is never invoked.
     */
    fun showMemberPanel(targetId: String?, cb: (Boolean, BaseMemberBean?) -> Unit) {
        ApiClientManager.instance.getService(MemberInfoApi::class.java)
                .fetchMemberInfo(targetId)?.apply {
                    enqueue(MemberInfoCallback(cb))
                }
    }

    class MemberInfoCallback(private val cb: (Boolean, BaseMemberBean?) -> Unit) : Callback<BaseMemberBean> {
        override fun onFailure(call: Call<BaseMemberBean>, t: Throwable) {
            cb.invoke(false, null)
            AppLogHolder.logger.error(TAG, "showMemberPanel:: ${t.message}")
        }

        override fun onResponse(call: Call<BaseMemberBean>, response: Response<BaseMemberBean>) {
            if (response.isSuccessful()) {
                // A successful response can still carry a null body, so callers may get (true,
                // null).
                cb.invoke(true, response.body())
                return
            }
            cb.invoke(false, null)
            ApiErrorHandler.handleResponseError(CommonModule.getContext(), response)
        }
    }
}
