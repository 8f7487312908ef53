/*
 * Sends a "heart" expression from the current user to a target member in a room through the API. A
 * requestEnd flag drops new calls while one is in flight. Both network callbacks reset that flag
 * before doing anything else. A "successful" or "already" result marks the heart as sent and
 * refreshes the display with the stored heart value.
 */
package com.daltavia.ui.live.video.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.daltavia.model.net.ApiResult
import api.ApiManager
import com.daltavia.base.common.utils.IdUtils
import app.common.core.utils.LoginChecker
import com.daltavia.utils.LogUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Description : 心动值
 */
class HeartEffectView : RelativeLayout {
    private var heartStatus: Int = -1
    private var mContext: Context? = null
    private var roomId: String = ""
    private var targetId: String = ""
    private var mView: View? = null
    private var hasHeartBeat: Boolean = false
    private var currentHeartValue: Int = 0
    private var onClickWithShowGift = true
    private var listener: HeartEffectListener? = null

    private val TAG = HeartEffectView::class.java.simpleName

    constructor(context: Context) : super(context) {
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    }

    /**
     * Maps status codes 0, 1 and 2 to their labels; any other code, such as the initial -1 of
     * heartStatus, gives an empty string.
     */
    private fun getSensorsHeartStatus(status: Int): String {
        return when (status) {
            0 -> "未心动"
            1 -> "有点心动"
            2 -> "满心动"
            else -> ""
        }
    }

    private fun init() {
    }

    /**
     * Set to false just before a request is enqueued and back to true in both callbacks, so taps
     * made while a request is pending return at once.
     */
    private var requestEnd = true
    fun expressHeart() {
        if (!requestEnd) {
            return
        }
        requestEnd = false
        // The raw target id is encrypted as a member id before it is logged and sent.
        val destId = IdUtils.encrypt(targetId, IdUtils.IdType.MEMBER)
        LogUtils.d(TAG, "expressHeart roomId = $roomId   targetId = $destId")

        ApiManager.getInstance()
            .sendHeart(roomId, destId).enqueue(object : Callback<ApiResult?> {

            override fun onFailure(call: Call<ApiResult?>, t: Throwable) {
                requestEnd = true
                // Errors are shown only when LoginChecker.checkLogin passes for mContext.
                if (LoginChecker.checkLogin(mContext)) {
                    ApiManager.showNetworkError(mContext, "请求失败：", t)
                }
            }

            override fun onResponse(call: Call<ApiResult?>, response: Response<ApiResult?>) {
                requestEnd = true
                if (LoginChecker.checkLogin(mContext)) {
                    if (response.isSuccessful()) {
                        val body = response.body()
                        LogUtils.d(TAG, "expressHeart  isSuccessful = $body")
                        // "already" is treated like "successful", so repeating the expression for
                        // the same target still sets hasHeartBeat and refreshes the view.
                        if ("successful" == body?.result || "already" == body?.result) {
                            hasHeartBeat = true
                            refreshHeartValue(currentHeartValue)
                        }
                    } else {
                        ApiManager.showResponseResult(mContext, response)
                    }
                }
            }
        })
    }

    /**
     * 界面状态变化
     */
    fun refreshHeartValue(heartValue: Int) {
    }

    fun setView(
        context: Context?,
        roomId: String?,
        onClickWithShowGift: Boolean,
        heartListener: HeartEffectListener?
    ) {
    }

    fun stopSvgaEffect() {
    }

    fun getHeartValue(
        targetId: String?,
        roomId: String?
    ) {
    }

    interface HeartEffectListener
}
