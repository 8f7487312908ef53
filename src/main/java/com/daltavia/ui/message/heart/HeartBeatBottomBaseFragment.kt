/*
 * Shared base for the bottom bars, holding the text-match network call and the video and voice
 * launchers that subclasses bind to their buttons. onChatMatch enqueues a Retrofit call and keeps
 * it in request so that onPause can cancel it. Each callback clears request, then opens the chat
 * match screen or shows an error, but only while the context is still reachable. Video and voice
 * both open MelveRenActivity with an empty string and 0, differing only in the live mode they
 * pass.
 */
package com.daltavia.ui.message.heart

import android.content.Intent
import api.ApiManager
import com.daltavia.ui.base.BaseFragment
import com.daltavia.ui.live.love_video.MelveRenActivity
import com.daltavia.ui.message.activity.ChatMatchActivity
import com.daltavia.ui.message.bean.v2.ChatMatchEntity
import app.util.ToastUtils
import livemode.LiveModeConstants
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.lang.ref.WeakReference

/**
 * 心动匹配：底部按钮基类
 */
abstract class HeartBeatBottomBaseFragment : BaseFragment() {

    companion object {
        /**
         * The activity adds the bottom bar under this tag.
         */
        const val TAG = "HeartBeatBottomBaseFragment"
    }

    /**
     * 文字匹配请求
     */
    var request: Call<ChatMatchEntity>? = null

    override fun initDataAndView() {

    }

    /**
     * 是否在心动匹配测试中
     */
    fun isInHeartBeatTest(): Boolean {
        return true
    }

    /**
     * 文字匹配
     */
    fun onChatMatch() {
        // The context is held weakly so that a pending callback doesn't keep it alive; once it is
        // gone, the callbacks return without touching the UI.
        val weakContext = WeakReference(context)

        // Each tap overwrites request, so only the latest call can be cancelled by onPause.
        request = ApiManager.getInstance().matchChat(1, 2)
        request?.enqueue(object : Callback<ChatMatchEntity> {

            override fun onResponse(call: Call<ChatMatchEntity>, response: Response<ChatMatchEntity>) {

                request = null
                val context = weakContext.get() ?: return

                if (response.isSuccessful) {
                    val result = response.body()!!
                    // Success is decided by the body's msg equalling "success". An HTTP success
                    // with any other msg shows the API message, or the fallback toast when that
                    // message is null.
                    if ("success" == result.msg) {
                        context.startActivity(Intent(context, ChatMatchActivity::class.java))
                    } else {
                        ToastUtils.showTextDefault(ApiManager.getApiResult(response).msg ?: "今天次数用光了，明天再来吧")
                    }
                } else {
                    ApiManager.showResponseResult(context, response)
                }
            }

            override fun onFailure(call: Call<ChatMatchEntity>, t: Throwable) {

                // A cancel from onPause also arrives here and is not shown as an error.
                request = null
                if (call.isCanceled) return
                val context = weakContext.get() ?: return

                ApiManager.showNetworkError(context, "请求失败", t)
            }
        })
    }

    /**
     * 视频随机匹配
     */
    fun onVideoMatch() {
        MelveRenActivity.start(activity, "", LiveModeConstants.videoMode(), 0)
    }

    /**
     * 语音匹配
     */
    fun onAudioMatch() {
        MelveRenActivity.start(activity, "", LiveModeConstants.audioMode(), 0)
    }


    /**
     * "文字"匹配 API 请求取消
     */
    override fun onPause() {
        super.onPause()
        // Cancelling sends the call to onFailure, where the isCanceled check keeps the error from
        // being shown.
        request?.cancel()
    }
}
