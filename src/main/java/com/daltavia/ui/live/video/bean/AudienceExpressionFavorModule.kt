/*
 * Counts how long a male audience member stays in a live video room and, once a configured time is
 * reached, opens a dialog for sending a gift to the invited female guest. startTimer checks that
 * the member qualifies and posts timerRunnable on a Handler once a second. Each tick stops early
 * if the member has become a guest, the gift panel is showing or a gift is being sent. When the
 * count reaches duration, an optional rose-count check runs, and then showSendGiftDialog fetches
 * the gift info and opens ExpressionFavorDialogActivity. Once a dialog has been requested,
 * isShowDialog blocks every later start.
 */
package com.daltavia.ui.live.video.bean

import android.content.Context
import android.os.Handler
import android.text.TextUtils
import app.InviteDialogGuard
import app.api.member.SayHiDialogHelper
import app.util5.PrefUtils
import app.util5.logWarning
import api.ApiManager
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.ext.inVideoInvide
import com.daltavia.model.ext.inVideoRoom
import com.daltavia.ui.live.video.ExpressionFavorDialogActivity
import com.daltavia.ui.live.video.PrivateVideoMatchingRoomFragment
import com.daltavia.ui.matchmaker.LiveCommentDialogActivity
import com.daltavia.ui.me.bean.V2Member
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 音视频直播房间（公开房、私密房和红娘版）->表情赞助场景相关 Module
 */
class AudienceExpressionFavorModule(private val context: Context?, private val fragment: PrivateVideoMatchingRoomFragment?) {

    private val TAG = AudienceExpressionFavorModule::class.java.simpleName
    private val currentMember = ExtCurrentMember.mine(context)
    private val TIMER_INTERVAL = 1000L
    private var handler: Handler? = null
    private var isShowDialog = false
    /**
     * Seconds counted since the last start; every stopTimer call resets it to 0.
     */
    private var currentTime = 0
    private var duration: Int = 0
    /**
     * Passed to the dialog as its page id, and switched to the private variant when the room is
     * unvisible.
     */
    private var statePage = "page_audience_public_expression_favor"
    private var videoRoom: VideoRoom? = null

    private val timerRunnable: Runnable = (object : Runnable {
        override fun run() {
            // stopTimer sets handler to null, so a tick that still runs after stopping returns
            // without doing anything.
            if (handler != null && ActivityUtils.isActivityValid(context)) {

                // 用户已在嘉宾席不触发
                val inVideoInvide = fragment?.videoRoom?.inVideoInvide(currentMember?.id)
                if (inVideoInvide != null) {
                    stopTimer()
                    return
                }

                if (fragment?.giftViewIsVisible == true || fragment?.isSendGif == true) {
                    stopTimer()
                    return
                }

                // Each tick adds one second because ticks are posted TIMER_INTERVAL ms apart.
                currentTime += 1
                logWarning(TAG, "timerRunnable -> run :: currentTime = $currentTime, duration = $duration")

                // 达到观众端表达喜爱的条件
                if (currentTime >= duration) {

                    // With no threshold configured the dialog opens at once; otherwise the
                    // member's roses are fetched first.
                    val alertThreshold = PrefUtils.getV3ModuleConfig(context)?.send_gift_alert_show_threshold
                    if (TextUtils.isEmpty(alertThreshold))
                        showSendGiftDialog()
                    else {
                        SayHiDialogHelper.fetchCurrentMember(context, object : SayHiDialogHelper.MemberCallback {
                            override fun onFailure(call: Call<V2Member>?, t: Throwable?) {
                                logWarning(TAG, "apiGetMyInfo :: onFailure :: message = ${t?.message}")
                            }

                            override fun onResponse(call: Call<V2Member>?, response: Response<V2Member>?) {
                                if (response != null && response.isSuccessful) {
                                    val body = response.body()
                                    logWarning(TAG, "apiGetMyInfo :: onResponse :: avatar status = ${body?.avatar_status}")
                                    // With a threshold of "5", a rose_count of 3 opens the dialog
                                    // and a rose_count of 8 does not; a missing count is treated
                                    // as 0.
                                    if ((body?.rose_count ?: 0) <= (alertThreshold?.toInt() ?: 0))
                                        showSendGiftDialog()
                                } else {
                                    logWarning(TAG, "apiGetMyInfo :: onResponse :: error body = ${ApiManager.getErrorMessage(context, response)}")
                                }
                            }
                        })
                    }
                    // Runs right after the fetch is started, without waiting for its result; if
                    // the fetch fails no dialog opens and isShowDialog stays false, so a later
                    // startTimer can count again.
                    stopTimer()
                } else {
                    handler!!.postDelayed(this, TIMER_INTERVAL)
                }
            }
        }
    })

    init {
        // 用户在房间中时长阈值
        duration = (PrefUtils.getConfigurationModel(context)?.configurationAdded?.min_male_give_gift_duration ?: 3) * 60
    }

    /**
     * 通过接口获取数据并弹出表情赞助弹框
     */
    private fun getDataAndShowDialog() {
        logWarning(TAG, "getDataAndShowDialog ::")
        // A missing invite id is sent as "0".
        ApiManager.getInstance().getVideoInviteGiftInfo(videoRoom?.invite_female?.video_invite_id?.toString()
                ?: "0")
                .enqueue(object : Callback<ExpressionFavorMessage> {
                    override fun onFailure(call: Call<ExpressionFavorMessage>, t: Throwable?) {
                        logWarning(TAG, "getDataAndShowDialog :: onFailure :: message = ${t?.message}")
                    }

                    override fun onResponse(call: Call<ExpressionFavorMessage>, response: Response<ExpressionFavorMessage>?) {
                        // The activity is checked again because the reply arrives later and the
                        // screen may have closed by then.
                        if (response != null && response.isSuccessful && ActivityUtils.isActivityValid(context)) {
                            ExpressionFavorDialogActivity.show(
                                context!!,
                                fragment,
                                response.body(),
                                ExpressionFavorDialogActivity.Role.AUDIENCE,
                                "video_room",
                                statePage,
                                "page_live_video_room",
                                videoRoom
                            )
                        } else {
                            logWarning(TAG, "getDataAndShowDialog :: onResponse :: error body = ${ApiManager.getErrorMessage(context, response)}")
                        }
                    }
                })
    }

    fun showSendGiftDialog() {
        // Nothing is shown while a LiveCommentDialogActivity is open; isShowDialog becomes true as
        // soon as the request starts, before any reply.
        if (!ActivityUtils.isActivityValid(InviteDialogGuard.findActivity(LiveCommentDialogActivity::class.java))) {
            getDataAndShowDialog()
            isShowDialog = true
        }
    }

    fun startTimer(videoRoom: VideoRoom?) {
        if (isShowDialog) {
            return
        }

        logWarning(TAG, "startTimer :: videoRoom = ${videoRoom?.room_id}")

        // 非观众或嘉宾，不触发
        if (currentMember.sex != 0 || videoRoom == null || videoRoom.inVideoRoom(currentMember.id) != null || videoRoom.invite_female == null)
            return
        this.videoRoom = videoRoom

        // 红娘版式
        if (videoRoom.unvisible) {
            statePage = "page_audience_private_expression_favor"
        }

        // 停止计时
        stopTimer()

        // 开启计时器
        if (handler == null) handler = Handler()
        // The no-argument Handler binds to the calling thread's Looper, so startTimer must run on
        // a thread that has one, normally the main thread.
        handler!!.postDelayed(timerRunnable, TIMER_INTERVAL)
    }

    /**
     * 停止计时
     */
    fun stopTimer() {
        logWarning(TAG, "stopTimer ::")
        currentTime = 0
        handler?.apply {
            this.removeCallbacks(timerRunnable)
            handler = null
        }
    }
}
