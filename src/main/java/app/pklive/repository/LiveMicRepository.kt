/*
 * Wraps PkLiveService calls for the mic-seat queue and invitations, and enqueues each one
 * asynchronously through Retrofit. No state is shared between calls. The methods differ in how
 * they report results: some use success/failure callbacks, while others show only toasts or pass
 * errors to ApiErrorHandler.
 */
package app.pklive.repository

import android.content.Context
import api.callback.ApiErrorHandler
import api.callback.enqueueWithBaseResponse
import app.common2.ToastUtil
import com.daltavia.core.common.api.ApiResult
import com.daltavia.core.common.api.ResponseBaseBean
import com.daltavia.ui.live.base.bean.LiveInviteListModel
import com.daltavia.ui.live.pk_dalsano.bean.CheckQueueMicBean
import network.ApiClientManager
import pk.dalsano.api.PkLiveService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 直播麦位/邀请相关的仓库
 */
class LiveMicRepository {

    /** 校验是否可上麦 */
    fun checkQueueMic(roomId: String?, targetId: String?, cupidId: String?, onSuccess: (CheckQueueMicBean) -> Unit) {
        // onSuccess runs only when the parsed bean is non-null; any other outcome is left to
        // enqueueWithBaseResponse.
        ApiClientManager.instance.getService(PkLiveService::class.java)
            .checkQueueMic(roomId, targetId, cupidId)
            .enqueueWithBaseResponse(false) {
                onResponse { _, bean -> bean?.let(onSuccess) }
            }
    }

    /** 拉取邀请上麦列表 */
    fun fetchInviteList(context: Context?, roomId: String?, targetId: String?, cupidId: String?,
        onSuccess: (ResponseBaseBean<LiveInviteListModel>) -> Unit,
        onFail: (ResponseBaseBean<LiveInviteListModel>?, String) -> Unit) {
        // If the service returns a null call, nothing is enqueued and neither callback runs.
        val call = ApiClientManager.instance.getService(PkLiveService::class.java)
            .getQueueMicList(roomId, targetId, cupidId)
        call?.enqueue(object : Callback<ResponseBaseBean<LiveInviteListModel>?> {
            override fun onFailure(call: Call<ResponseBaseBean<LiveInviteListModel>?>, t: Throwable) {
                onFail(null, "请求失败")
            }

            override fun onResponse(call: Call<ResponseBaseBean<LiveInviteListModel>?>,
                response: Response<ResponseBaseBean<LiveInviteListModel>?>) {
                if (response.isSuccessful) {
                    // Success needs both code 0 and non-null data. For example, code 0 with null
                    // data takes the toast-and-onFail path.
                    if (response.body()?.code == 0 && response.body()?.data != null) {
                        onSuccess(response.body()!!)
                    } else {
                        // A server-side rejection shows a toast and then calls onFail with the
                        // returned body.
                        ToastUtil.showText(response.body()?.error)
                        onFail(response.body(), "请求失败")
                    }
                } else {
                    // For an HTTP error, onFail gets a null body before ApiErrorHandler handles
                    // the response.
                    onFail(null, "请求失败")
                    ApiErrorHandler.handleResponseError(context, response)
                }
            }
        })
    }

    /** 校验邀请加入状态 */
    fun checkInviteState(roomId: String?, targetId: String?, cupidId: String?, inviteId: String?, onResult: ((Boolean) -> Unit)?) {
        ApiClientManager.instance.getService(PkLiveService::class.java)
            .hugMic(roomId, targetId, cupidId, inviteId)
            .enqueue(object : Callback<ResponseBaseBean<ApiResult?>?> {
                override fun onResponse(call: Call<ResponseBaseBean<ApiResult?>?>,
                    response: Response<ResponseBaseBean<ApiResult?>?>) {
                    if (response.isSuccessful) {
                        // onResult is only ever invoked with true. A rejection just shows a toast,
                        // and HTTP errors or failures report nothing.
                        if (response.body()?.code == 0) onResult?.invoke(true)
                        else ToastUtil.showText(response.body()?.error)
                    }
                }

                override fun onFailure(call: Call<ResponseBaseBean<ApiResult?>?>, t: Throwable) {
                    // 不处理
                }
            })
    }

    /** 申请上麦 */
    fun applyMicSeat(context: Context?, roomId: String?, targetId: String?, mic_seat: String) {
        // There is no callback, so the caller sees the outcome only through toasts or
        // ApiErrorHandler.
        ApiClientManager.instance.getService(PkLiveService::class.java)
            .queueMic(roomId, targetId, mic_seat)
            .enqueue(object : Callback<ResponseBaseBean<ApiResult?>?> {
                override fun onFailure(call: Call<ResponseBaseBean<ApiResult?>?>, t: Throwable) {
                    ApiErrorHandler.handleException(context, t, "请求失败：")
                }

                override fun onResponse(call: Call<ResponseBaseBean<ApiResult?>?>,
                    response: Response<ResponseBaseBean<ApiResult?>?>) {
                    if (response.isSuccessful) {
                        if (response.body()?.code == 0) ToastUtil.showText("已申请，等待管理同意")
                        else ToastUtil.showText(response.body()?.error)
                    } else {
                        ApiErrorHandler.handleResponseError(context, response)
                    }
                }
            })
    }
}
