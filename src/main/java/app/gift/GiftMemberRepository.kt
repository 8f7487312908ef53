/*
 * Fetches member info for a target id asynchronously and reports the result through cb. The
 * enqueued GiftMemberCallback passes the body on success. On an HTTP error or a transport failure
 * it passes (false, null); HTTP errors also go to the shared error handler, while transport
 * failures are only logged under the repository's tag.
 */
package app.gift

import api.callback.ApiErrorHandler
import app.util.CommonModule
import com.daltavia.business.gift.common.bean.GiftMemberBean
import gift5.GiftApi
import network.ApiClientManager
import feature.gift.AppLogHolder
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GiftMemberRepository {
    private val tag = "GiftMemberRepository"

    fun fetchMember(targetId: String?, cb: (success: Boolean, member: GiftMemberBean?) -> Unit) {
        val call = ApiClientManager.instance.getService(GiftApi::class.java).fetchMemberInfo(targetId)
        // If the service returns no call, nothing is enqueued and cb is never invoked.
        call?.enqueue(GiftMemberCallback(cb, this))
    }

    class GiftMemberCallback(
        private val cb: (success: Boolean, t: GiftMemberBean?) -> Unit,
        private val repo: GiftMemberRepository
    ) : Callback<GiftMemberBean?> {

        override fun onResponse(call: Call<GiftMemberBean?>, response: Response<GiftMemberBean?>) {
            if (response.isSuccessful) {
                // A successful response can still carry a null body, so success=true does not
                // guarantee a member.
                cb(true, response.body())
            } else {
                cb(false, null)
                ApiErrorHandler.handleResponseError(CommonModule.getContext(), response)
            }
        }

        override fun onFailure(call: Call<GiftMemberBean?>, t: Throwable) {
            cb(false, null)
            AppLogHolder.logger.error(repo.tag, "showMemberPanel:: ${t.message}")
        }

    }
}
