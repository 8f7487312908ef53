/*
 * Fetches one page of guest members over Retrofit and hands the outcome to the caller's lambda.
 * getMemberList logs its arguments and enqueues an asynchronous call on the service from the
 * shared API client. Each of Retrofit's two callbacks is turned into the same three-value shape: a
 * success flag, a list that is never null, and an error text that is empty on success.
 */
package app.guest

import api.callback.ApiErrorHandler
import app.util.CommonModule
import com.daltavia.feature.home.guest.bean.GuestMember
import featureflags.HomeFeatureFlags
import quality.guest.GuestApi
import network.ApiClientManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GuestMemberRepositoryImpl : GuestMemberRepository {
    private val TAG = GuestMemberRepositoryImpl::class.java.simpleName

    override fun getMemberList(
        sex: Int,
        category: String,
        page: Int,
        cb: (success: Boolean, members: List<GuestMember>, errMsg: String) -> Unit,
    ) {
        HomeFeatureFlags.guestFeature.info(
            TAG,
            "getMemberList :: sex = $sex, category = $category, page = $page"
        )
        // enqueue returns at once, so cb runs later on the thread Retrofit delivers callbacks on,
        // never before getMemberList returns.
        ApiClientManager.instance.getService(GuestApi::class.java).getMemberList(sex, category, page)
            .enqueue(object : Callback<List<GuestMember>> {
                override fun onFailure(call: Call<List<GuestMember>>, t: Throwable) {
                    HomeFeatureFlags.guestFeature.info(TAG, "getMemberList :: onFailure : exp = ${t.message}")
                    // Network and conversion failures land here, and the message is derived from
                    // the throwable.
                    cb(false, emptyList(), ApiErrorHandler.buildErrorMessage(CommonModule.getContext(), t))
                }

                override fun onResponse(call: Call<List<GuestMember>>, response: Response<List<GuestMember>>) {
                    HomeFeatureFlags.guestFeature.info(TAG, "getMemberList :: onResponse : success = ${response.isSuccessful}")
                    if (response.isSuccessful) {
                        // A successful response with no body still counts as success and is
                        // reported with an empty list.
                        cb(true, response.body() ?: emptyList(), "")
                    } else {
                        // Non-2xx HTTP codes arrive here rather than in onFailure, and the error
                        // text is built from the response itself.
                        cb(false, emptyList(), ApiErrorHandler.getResponseErrorText(CommonModule.getContext(), response))
                    }
                }
            })
    }
}
