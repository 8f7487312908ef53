/*
 * Drives the hot-recommend publish button of a mask room. bindingData stores the room and requests
 * publish info with type 0, and a tap requests it with type 1 unless the room is already
 * recommending. Each successful body replaces the room's publishInfo before notifyViewWithData
 * redraws the button. While REC_ING the button shows an m:ss countdown driven by a CountDownTimer;
 * CAN_HOT shows the default text with the button enabled; any other status disables it. Detaching
 * with a running timer cancels it and sets a flag, so the next attach fetches fresh data with type
 * 0.
 */
package com.daltavia.ui.live.mask.view

import network.ApiClientManager

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import cn.iyidui.R
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.ui.live.group.model.SyriVelHotRecommend
import com.daltavia.ui.live.mask.bean.MaskRoomDetail
import api.callback.ApiErrorHandler as HttpErrorHandler
import app.util.ToastUtils
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.utils.LogUtils
import app.common.live.mask.room.api.MaskRoomApi
import me.daltavia.databinding.LiveMaskViewPublishBinding
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LiveMaskPublishView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val TAG = javaClass.simpleName

    private var mBinding: LiveMaskViewPublishBinding? = null
    private var mMaskRoom: MaskRoomDetail? = null
    private var mTimer: CountDownTimer? = null
    /**
     * True only between a detach that cancelled a running timer and the next attach.
     */
    private var mResumeTimer = false

    init {
        val inflater = LayoutInflater.from(context)
        mBinding = LiveMaskViewPublishBinding.inflate(inflater, this, true)
        initView()
    }

    private fun initListener() {
        mBinding?.apply {
            publishLayout.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    mMaskRoom?.publishInfo?.run {
                        // run is inline, so this return leaves onNoDoubleClick itself: a tap while
                        // REC_ING only shows the toast and sends no request.
                        if (this.checkModeStatus(SyriVelHotRecommend.Status.REC_ING)) {
                            //圈子推荐中
                            ToastUtils.show(R.string.live_mask_toast_publishing)
                            return
                        }
                    }

                    // With type 1, a null body or a network failure leaves the view unchanged;
                    // only type 0 redraws in those cases.
                    requestPublishInfo(1)
                }
            })
        }
    }

    private fun initView() {
        initListener()
    }

    private fun notifyViewWithData() {
        mBinding?.apply {
            val publishInfo = mMaskRoom?.publishInfo
            // The button is enabled for both CAN_HOT and REC_ING. Every other status, or a missing
            // publishInfo, falls to the disabled branch.
            if (publishInfo != null && (publishInfo.checkModeStatus(SyriVelHotRecommend.Status.CAN_HOT)
                    || publishInfo.checkModeStatus(SyriVelHotRecommend.Status.REC_ING))) {
                if (publishInfo.checkModeStatus(SyriVelHotRecommend.Status.REC_ING)) {
                    //推荐中

                    setPublishTimerView(publishInfo.time_remaining)
                    // startTimer cancels any earlier timer first, so repeated responses never run
                    // two countdowns at once.
                    startTimer(publishInfo.time_remaining)
                } else {
                    //可热推，停止倒计时并清零

                    stopTimer()
                    // Zero makes setPublishTimerView show the default text, not a countdown.
                    setPublishTimerView(0)
                }
                setButtonEnabled(true)
            } else {
                //不可推荐

                liveMaskPublishTv.text = context.getString(R.string.live_mask_publish_button_default)
                setButtonEnabled(false)
            }
        }
    }

    private fun requestPublishInfo(type: Int) {
        LogUtils.e(TAG, "requestPublishInfo :: type = $type")

        val api = ApiClientManager.getService(MaskRoomApi::class.java)
        api.getPublishInfo(mMaskRoom?.id, type)?.enqueue(object: Callback<SyriVelHotRecommend> {
            override fun onResponse(call: Call<SyriVelHotRecommend>, response: Response<SyriVelHotRecommend>) {
                context?.apply {
                    // Skips all view updates once the context is no longer valid, for example
                    // after the screen is gone.
                    if (!ActivityUtils.isContextValid(this)) {
                        return
                    }

                    if (response.isSuccessful) {
                        val body = response.body()
                        LogUtils.e(TAG, "requestPublishInfo :: onResponse ::\nbody = $body")
                        // A non-null body becomes the room's publishInfo. A null body redraws from
                        // the existing data only for the type 0 request.
                        body?.apply {
                            mMaskRoom?.publishInfo = this
                            notifyViewWithData()
                        } ?: run {
                            if (type == 0) {
                                notifyViewWithData()
                            }
                        }
                    } else {
                        val error = HttpErrorHandler.getResponseErrorText(context, response)
                        LogUtils.e(TAG, "requestPublishInfo :: onResponse :: error = $error")
                        // On an HTTP error the view is redrawn from the publishInfo already held,
                        // whatever the type.
                        notifyViewWithData()
                    }
                }
            }

            override fun onFailure(call: Call<SyriVelHotRecommend>, t: Throwable) {
                val message = HttpErrorHandler.buildErrorMessage(context, t)
                LogUtils.e(TAG, "requestPublishInfo :: onFailure :: message = $message")
                // A network failure redraws only for the initial type 0 request.
                if (type == 0) {
                    notifyViewWithData()
                }
            }
        })
    }

    private fun setButtonEnabled(enable: Boolean) {
        LogUtils.e(TAG, "setButtonEnabled :: enabled = $enable")

        mBinding?.apply {
            publishLayout?.apply {
                // The drawable and isClickable switch together, so a disabled button also ignores
                // taps.
                setBackgroundResource(if (enable) {
                    R.drawable.live_mask_gradient_publish_n
                } else {
                    R.drawable.live_mask_gradient_publish_p
                })
                isClickable = enable
            }
        }
    }

    private fun setPublishTimerView(timeRemaining: Int) {
        LogUtils.e(TAG, "setPublishTimerView :: duration = $timeRemaining")

        mBinding?.liveMaskPublishTv?.apply {
            // Values below 1 show the default text. For example, 125 gives minute 2 and second 5,
            // and the takeIf pads the seconds, giving "2:05"; 70 gives "1:10".
            val text = if (timeRemaining < 1) {
                context.getString(R.string.live_mask_publish_button_default)
            } else {
                val minute = timeRemaining / 60
                val second = timeRemaining % 60
                LogUtils.e(TAG, "setPublishTimerView :: minute = $minute, second = $second")

                context.getString(
                    R.string.live_mask_publish_button_ing,
                    "$minute:${second.takeIf { it >= 10 } ?: "0$second"}"
                )
            }
            this.text = text
        }
    }

    private fun startTimer(totalTime: Int) {
        LogUtils.e(TAG, "startTimer :: duration = $totalTime")

        stopTimer()

        // After stopping, a duration of 0 or less starts nothing.
        if (totalTime < 1) return

        // The displayed value comes from this counter, not from millisUntilFinished. The first
        // tick shows totalTime, and each later tick shows one less.
        var timeRemaining = totalTime
        val timer = object : CountDownTimer(totalTime * 1000L, 1000) {

            override fun onTick(millisUntilFinished: Long) {
                LogUtils.e(TAG, "startTimer :: onTick :: millisUntilFinished = $millisUntilFinished")

                setPublishTimerView(timeRemaining)
                timeRemaining--
            }

            override fun onFinish() {
                LogUtils.e(TAG, "startTimer :: onFinish ::")

                mMaskRoom?.publishInfo?.apply {
                    // When cur_counter equals total_num the status becomes LIMIT, which redraws as
                    // disabled; otherwise it becomes CAN_HOT. Clearing time_remaining keeps the
                    // model consistent with the finished countdown.
                    mode_status = if (this.cur_counter == this.total_num) {
                        //账号可用热推次数已经用完
                        SyriVelHotRecommend.Status.LIMIT
                    } else {
                        SyriVelHotRecommend.Status.CAN_HOT
                    }
                    time_remaining = 0
                }
                notifyViewWithData()
            }
        }
        mTimer = timer
        timer.start()
    }

    private fun stopTimer() {
        // Nulling the field lets onDetachedFromWindow treat a non-null mTimer as a countdown that
        // is still running.
        mTimer?.cancel()
        mTimer = null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (mResumeTimer) {
            mResumeTimer = false
            // Fetches again instead of resuming locally, because the local count did not advance
            // while the view was detached.
            requestPublishInfo(0)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The flag is set only if a countdown was active, so attaching again after an idle detach
        // sends no request.
        if (mTimer != null) {
            mResumeTimer = true
            stopTimer()
        }
    }

    fun bindingData(maskRoom: MaskRoomDetail?) {
        mMaskRoom = maskRoom
        // This initial request uses type 0, so even a null body or a failure still redraws the
        // button.
        requestPublishInfo(0)
    }
}
