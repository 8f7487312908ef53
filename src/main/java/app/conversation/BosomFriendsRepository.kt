/*
 * Sends bosom-friend requests through Retrofit and turns each asynchronous response into caller
 * callbacks. Each public method builds one call, through ApiClientManager's service or ApiManager,
 * and enqueues it with one of the nested Callback classes, so results arrive later rather than on
 * return. BestFriendsAgreeCallback and both gift callbacks count a response as a success only when
 * it is HTTP 2xx and the ResponseBaseBean code is 0. Their failure paths differ in what they pass
 * back and in whether they show a toast or parse the error body.
 */
package app.conversation

import android.content.Context
import api.ApiManager
import api.ApiService
import com.daltavia.core.common.api.ResponseBaseBean
import com.daltavia.ui.live.group.model.BosomFriendBean
import com.daltavia.ui.message.bean.BestFriendsAgreeBean
import com.daltavia.ui.message.bean.BosomFriendsGiftBean
import app.common2.ToastUtil
import network.ApiClientManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class BosomFriendsRepository {

    /**
     * Maps the call type to a status value and fires the report without reading the result; for
     * example, callType 3 sends type 1, while 0, null or 7 return before any request is made.
     */
    fun reportCallStatus(callType: Int?, errorMsg: String?) {
        // 1 and 4 are reported as 0, 2 and 3 as 1, everything else is not reported
        val type = when (callType) {
            // 0 maps to -1 explicitly, the same value as the else branch, so the check below skips
            // it.
            0 -> -1
            1 -> 0
            2 -> 1
            3 -> 1
            4 -> 0
            else -> -1
        }
        if (type == -1) {
            return
        }
        // The first argument is always 1; type is 0 or 1 here, and errorMsg is passed through
        // unchanged, null included.
        ApiClientManager.getService(ApiService::class.java)
            .getBosomFriendsToastList(1, type, errorMsg)
            .enqueue(BosomFriendStatusCallback())
    }

    class BosomFriendStatusCallback : Callback<ResponseBaseBean<BosomFriendBean>> {
        override fun onFailure(call: Call<ResponseBaseBean<BosomFriendBean>>, t: Throwable) {

        }

        override fun onResponse(
            call: Call<ResponseBaseBean<BosomFriendBean>>,
            response: Response<ResponseBaseBean<BosomFriendBean>>
        ) {

        }
    }

    /**
     * pay_member_config is passed before clickSource, which is not the order declared here. The
     * callback runs only on success, so the caller gets no signal when the request fails.
     */
    fun requestBestFriendsAgree(
        uid: String?,
        pop_type: String,
        clickSource: String?,
        pay_member_config: String,
        callback: ((BestFriendsAgreeBean?) -> Unit)?
    ) {
        ApiManager.getInstance().getBosomFriendsPop(
            uid,
            pop_type,
            pay_member_config,
            clickSource
        ).enqueue(BestFriendsAgreeCallback(callback))
    }

    class BestFriendsAgreeCallback(private val onSuccess: ((BestFriendsAgreeBean?) -> Unit)?) :
        Callback<ResponseBaseBean<BestFriendsAgreeBean>> {
        override fun onFailure(call: Call<ResponseBaseBean<BestFriendsAgreeBean>>, t: Throwable) {

        }

        override fun onResponse(
            call: Call<ResponseBaseBean<BestFriendsAgreeBean>>,
            response: Response<ResponseBaseBean<BestFriendsAgreeBean>>
        ) {
            // Needs both HTTP 2xx and code 0; a null body fails the code check, so nothing is
            // invoked. On success the data handed over may still be null.
            if (response.isSuccessful && response.body()?.code == 0)
                onSuccess?.invoke(response.body()?.data)
        }
    }

    /**
     * The optional fields default to null and are forwarded in declaration order. failure is
     * non-null, so every failure path in BosomFriendsGiftCallback reaches the caller.
     */
    fun requestBosomFriendsGift(
        context: Context?,
        uid: String?,
        onclickUid: String?,
        sourceType: String? = null,
        presentId: String? = null,
        batchCount: String? = null,
        flowService: String? = null,
        recallMsgTimestamp: String? = null,
        stopMicUserId: String? = null,
        duration: String? = null,
        animPosition: String? = null,
        vibratePosition: String? = null,
        onSuccess: ((success: Boolean) -> Unit)?,
        failure: ((code: Int?, msg: String?) -> Unit)
    ) {
        ApiManager.getInstance()
            .updateBosomFriends(
                uid,
                onclickUid,
                sourceType,
                presentId,
                batchCount,
                flowService,
                recallMsgTimestamp,
                stopMicUserId,
                duration,
                animPosition,
                vibratePosition
            ).enqueue(BosomFriendsGiftCallback(onSuccess, failure, context))
    }

    /**
     * Uses the simpler callback: failure always gets null, and server error text is shown as a
     * toast instead of being returned.
     */
    fun requestBosomFriendsUpgrade(
        context: Context?,
        uid: String?,
        onclickUid: String?,
        is_upgrade: String,
        onSuccess: ((data: BosomFriendsGiftBean?) -> Unit)?,
        failure: ((data: BosomFriendsGiftBean?) -> Unit)
    ) {
        ApiManager.getInstance()
            .getBosomFriendsGift(
                uid,
                onclickUid,
                is_upgrade
            )
            .enqueue(BosomFriendsGiftSimpleCallback(onSuccess, failure, context))
    }

    class BosomFriendsGiftSimpleCallback(
        private val onSuccess: ((BosomFriendsGiftBean?) -> Unit)?,
        private val onFailed: (BosomFriendsGiftBean?) -> Unit,
        private val context: Context?
    ) : Callback<ResponseBaseBean<BosomFriendsGiftBean>> {
        override fun onFailure(
            call: Call<ResponseBaseBean<BosomFriendsGiftBean>>,
            t: Throwable
        ) {
            // Network errors also call onFailed with null, so the caller learns only that the
            // request failed.
            onFailed(null)
        }

        override fun onResponse(
            call: Call<ResponseBaseBean<BosomFriendsGiftBean>>,
            response: Response<ResponseBaseBean<BosomFriendsGiftBean>>
        ) {
            if (response.isSuccessful) {
                if (response.body()?.code == 0)
                    onSuccess?.invoke(response.body()?.data)
                else {
                    onFailed(null)
                    // The toast is shown after onFailed, so the caller's handler runs first.
                    ToastUtil.showText(response.body()?.error)
                }
            } else {
                // For a non-2xx response, error handling is passed to
                // ApiManager.handleResponseSimple with the context, which may be null.
                onFailed(null)
                //响应体处理
                ApiManager.handleResponseSimple(context, response)
            }
        }
    }

    /**
     * Unlike the simple callback, this one passes the code and message back to the caller and
     * shows nothing itself.
     */
    class BosomFriendsGiftCallback(
        private val onSuccess: ((success: Boolean) -> Unit)?,
        private val onFailed: (code: Int?, msg: String?) -> Unit,
        private val context: Context?
    ) : Callback<ResponseBaseBean<BosomFriendsGiftBean>> {

        override fun onFailure(call: Call<ResponseBaseBean<BosomFriendsGiftBean>>, t: Throwable) {
            // Network failures report code 0. The message is null when context is null, because
            // the text is built from the context.
            onFailed(0, context?.let { ApiManager.getNetworkErrorText(it, "", t.message) })
        }

        override fun onResponse(
            call: Call<ResponseBaseBean<BosomFriendsGiftBean>>,
            response: Response<ResponseBaseBean<BosomFriendsGiftBean>>
        ) {
            if (response.isSuccessful) {
                if (response.body()?.code == 0) {
                    onSuccess?.invoke(true)
                } else {
                    // A 2xx response with a nonzero code, for example 5, gives onFailed(5, error);
                    // a null body gives onFailed(null, null).
                    onFailed(response.body()?.code, response.body()?.error)
                }
            } else {
                // For a non-2xx response, ApiManager.parseResponse reads the error; a null result
                // gives onFailed(null, null).
                val result = ApiManager.parseResponse(response)
                onFailed(result?.code, result?.error)
            }
        }
    }
}
