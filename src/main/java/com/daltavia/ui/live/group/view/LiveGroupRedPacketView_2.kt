/*
 * Shows a group red-packet icon that, when claimable, plays an SVGA effect and a countdown, and
 * otherwise shows a grey icon or hides itself. setView decides the state from the message and role
 * and stores both. The CountDownTimer later feeds the stored message back into setView. A click on
 * the icon claims the reward through getFightReward, or opens the team task web page when nothing
 * is claimable. canGotRedPacket and packetRequestEnd are the state shared between the click path,
 * the network callback and setView, and onDetachedFromWindow stops the timer and the effect.
 */
package com.daltavia.ui.live.group.view

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import app.util5.logWarning
import app.web.url.H5UrlConfig
import api.ApiManager
import api.callback2.ApiResultCallback
import cn.iyidui.R
import com.opensource.svgaplayer.SVGACallback
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.base.view.CustomSVGAImageView
import com.daltavia.ui.live.group.model.SyriVel
import com.daltavia.ui.live.group.model.SyriVelRedPacketMsg
import com.daltavia.ui.live.video.bean.BoostCupidLotteryResult
import com.daltavia.ui.live.video.widget.presenterView.BoostCupidLotterySuccessDialog
import com.daltavia.ui.webview.DetailWebViewActivity
import me.daltavia.R as DaltaviaR
import app.common3.ResultCode

class LiveGroupRedPacketView_2 : RelativeLayout {
    private val TAG = LiveGroupRedPacketView_2::class.java.simpleName

    private var mView: View? = null
    private var mSyriVel: SyriVel? = null
    private var redPacketMsg: SyriVelRedPacketMsg? = null
    /**
     * Set only by setView. It picks the click action (claim or web page), and it stops the SVGA
     * effect from replaying when setView is called again while the packet is still claimable.
     */
    private var canGotRedPacket: Boolean = false
    private var redPacketDialog: BoostCupidLotterySuccessDialog? = null
    private var timer: CountDownTimer? = null
    /**
     * True while no claim request is in flight. getGroupRedPacket clears it and the response
     * callback sets it back.
     */
    private var packetRequestEnd = true

    private var listener: GroupPacketViewListener? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    private fun init() {
        mView = View.inflate(context, R.layout.live_group_red_packet_view_2, this)
        initListener()
    }

    private fun initListener() {
        // Both branches end by notifying the listener, so onClicked fires on every click, whether
        // or not a request is actually sent.
        mView?.findViewById<ImageView>(DaltaviaR.id.iv_red_packet_icon)?.setOnClickListener {
            if (canGotRedPacket) {
                getGroupRedPacket()
            } else {
                val intent = Intent(context, DetailWebViewActivity::class.java)
                intent.putExtra("url", H5UrlConfig.teamTaskUrl)
                context.startActivity(intent)
            }
            listener?.onClicked()
        }

        // The SVGA view and the progress bar forward their clicks to the icon, so one handler
        // covers all three.
        mView?.findViewById<CustomSVGAImageView>(DaltaviaR.id.iv_red_packet_svga)?.setOnClickListener {
            mView?.findViewById<ImageView>(DaltaviaR.id.iv_red_packet_icon)?.performClick()
        }

        mView?.findViewById<ProgressBar>(DaltaviaR.id.sb_group_packet_progress)?.setOnClickListener {
            mView?.findViewById<ImageView>(DaltaviaR.id.iv_red_packet_icon)?.performClick()
        }
    }

    fun setGroupPacketViewListener(listener: GroupPacketViewListener) {
        this.listener = listener
    }

    /**
     * Returns true only when the view ends up visible. It returns false for a null message, for a
     * cupid-leader role, and for a non-claimable packet seen by a non-leader.
     */
    fun setView(redPacketMsg: SyriVelRedPacketMsg?, mSyriVel: SyriVel?): Boolean {
        logWarning(TAG, "setView :: role = ${this.mSyriVel?.role}\nredPacketMsg = $redPacketMsg")
        // A null message returns at once and leaves the visibility and the stored fields
        // unchanged.
        redPacketMsg ?: return false

        // This check runs before the fields are stored, so a hidden cupid leader keeps whatever
        // message was stored earlier.
        if (mSyriVel != null && mSyriVel.checkLeaderRole(SyriVel.LEADER_CUPID_ROLE)) {
            visibility = View.GONE
            return false
        }

        this.redPacketMsg = redPacketMsg
        this.mSyriVel = mSyriVel

        // 可领取红包
        if (this.redPacketMsg?.award == SyriVelRedPacketMsg.AWARD.CAN_GET) {
            setRedPacketProgressView(View.GONE)
            startRedPacketTimer()
            // canGotRedPacket still holds the previous state here, so the effect plays only on a
            // change from not claimable to claimable.
            if (!canGotRedPacket) {
                showSvgaEffect()
            }

            this.canGotRedPacket = true
            mView?.findViewById<ImageView>(DaltaviaR.id.iv_red_packet_icon)?.setImageResource(R.drawable.live_group_img_red_packet_p)
        } else {
            // In the not-claimable state the countdown is cancelled and its label hidden before
            // the role check, so a hidden view leaves no timer running.
            this.canGotRedPacket = false

            setRedPacketProgressView(View.GONE)
            stopRedPacketTimer()
            setRedPacketTimerView(0)
            mView?.findViewById<ImageView>(DaltaviaR.id.iv_red_packet_icon)?.setImageResource(R.drawable.live_group_img_red_packet_n)

            // 非队长 直接隐藏领取红包
            if (mSyriVel == null || !mSyriVel.checkRole(SyriVel.LEADER)) {
                visibility = View.GONE
                return false
            }
        }

        // 显示icon
        setRedPacketButtonEnabled(true)
        visibility = View.VISIBLE

        return true
    }

    private fun setRedPacketButtonEnabled(enabled: Boolean) {
        logWarning(TAG, "setRedPacketButtonEnabled :: enabled = $enabled")
        mView?.findViewById<ImageView>(DaltaviaR.id.iv_red_packet_icon)?.alpha = if (enabled) 1.0f else 0.5f
    }

    private fun startRedPacketTimer() {
        // red_countdown is in seconds. For example, 125 gives a 125000 ms timer that ticks every
        // 1000 ms.
        val duration = redPacketMsg?.red_countdown ?: 0
        logWarning(TAG, "startRedPacketTimer :: duration = $duration")

        stopRedPacketTimer()

        // 设置红包跳秒
        if (duration < 1) {
            setRedPacketTimerView(0)
            return
        }

        // tempDuration is decremented once per tick, independent of millisUntilFinished. The first
        // tick shows the full value, so 125 first displays 2:05.
        var tempDuration = duration
        timer = object : CountDownTimer(duration * 1000L, 1000L) {
            override fun onFinish() {
                logWarning(TAG, "startRedPacketTimer :: onFinish ::")
                // onFinish changes the shared message to NO_GET and reruns setView, which switches
                // to the grey icon or hides the view.
                redPacketMsg?.red_countdown = 0
                redPacketMsg?.award = SyriVelRedPacketMsg.AWARD.NO_GET
                setView(redPacketMsg, mSyriVel)
            }

            override fun onTick(millisUntilFinished: Long) {
                logWarning(TAG, "startRedPacketTimer :: onTick :: millisUntilFinished = $millisUntilFinished")
                setRedPacketTimerView(tempDuration)
                tempDuration--
            }
        }
        timer?.start()
    }

    private fun getGroupRedPacket() {
        logWarning(TAG, "getGroupRedPacket :: packetRequestEnd = $packetRequestEnd\nredPacketMsg = $redPacketMsg")

        // Drops repeated clicks while a request is still pending.
        if (!packetRequestEnd) return
        packetRequestEnd = false

        // A null round is sent as 0, while small_team_id is passed through as it is.
        ApiManager.getInstance().getFightReward(redPacketMsg?.small_team_id, redPacketMsg?.round
                ?: 0).enqueue(object : ApiResultCallback<BoostCupidLotteryResult, Any>(context) {
            override fun onIResult(body: BoostCupidLotteryResult?, result: ApiResult?, code: Int): Boolean {
                logWarning(TAG, "getGroupRedPacket :: onIResult :: code = $code\nresult = $result\nbody = $body")

                // Reset before the code is checked, so any response allows a new claim. Success
                // shows the dialog and dims the icon, the two listed error codes only dim it, and
                // other codes change nothing. canGotRedPacket stays true in every case.
                packetRequestEnd = true
                when (code) {
                    ResultCode.SUCCESS_CODE.code -> {
                        showGroupRedPacketDialog(body)
                        setRedPacketButtonEnabled(false)
                    }
                    ResultCode.ERROR_CODE_507000.code -> {
                        setRedPacketButtonEnabled(false)
                    }
                    ResultCode.ERROR_CODE_507001.code -> {
                        setRedPacketButtonEnabled(false)
                    }
                }

                return true
            }
        })

        // The effect stops as soon as the request is queued, before any response arrives.
        stopSvgaEffect()
    }

    private fun setRedPacketProgressView(visibility: Int) {
        if (visibility == View.VISIBLE) {
            mView?.findViewById<RelativeLayout>(DaltaviaR.id.rl_group_packet_progress)?.visibility = View.VISIBLE
            mView?.findViewById<ImageView>(DaltaviaR.id.iv_red_packet_icon)?.visibility = View.INVISIBLE
            mView?.findViewById<Group>(DaltaviaR.id.gp_red_packet_timer)?.visibility = View.GONE
            stopSvgaEffect()

            // When chakra_total is 0 or less, the current value is used as the max, so the bar is
            // full. For example, cur 30 and total 0 show "30", while cur 30 and total 100 show
            // "30/100".
            var total = redPacketMsg?.chakra_total ?: 0
            if (total <= 0) {
                total = redPacketMsg?.chakra_cur ?: 0
            }
            val cur = redPacketMsg?.chakra_cur ?: 0
            mView?.findViewById<ProgressBar>(DaltaviaR.id.sb_group_packet_progress)?.max = total
            mView?.findViewById<ProgressBar>(DaltaviaR.id.sb_group_packet_progress)?.progress = cur
            val progressText = if (cur >= total) cur.toString() else "$cur/$total"
            mView?.findViewById<TextView>(DaltaviaR.id.tv_group_packet_progress)?.text = progressText
        } else {
            mView?.findViewById<RelativeLayout>(DaltaviaR.id.rl_group_packet_progress)?.visibility = View.GONE
            mView?.findViewById<ImageView>(DaltaviaR.id.iv_red_packet_icon)?.visibility = View.VISIBLE
        }
    }

    /**
     * Formats seconds as m:ss, so 65 shows 1:05 and 600 shows 10:00. Values below 1 hide the timer
     * group.
     */
    private fun setRedPacketTimerView(duration: Int) {
        logWarning(TAG, "setRedPacketTimerView :: duration = $duration")
        if (duration >= 1) {
            val minute = duration / 60
            val second = duration % 60
            logWarning(TAG, "setRedPacketTimerView :: minute = $minute, second = $second")
            val secondStr = if (second < 10) "0$second" else second.toString()
            mView?.findViewById<TextView>(DaltaviaR.id.tv_red_packet_timer)?.text = "$minute:$secondStr"
            mView?.findViewById<Group>(DaltaviaR.id.gp_red_packet_timer)?.visibility = View.VISIBLE
        } else {
            mView?.findViewById<Group>(DaltaviaR.id.gp_red_packet_timer)?.visibility = View.GONE
        }
    }

    /**
     * Does nothing when the context is invalid or the result is null. The dialog is created once
     * and then refilled on later successes.
     */
    private fun showGroupRedPacketDialog(result: BoostCupidLotteryResult?) {
        if (!ActivityUtils.isContextValid(context)) return
        result ?: return
        if (redPacketDialog == null) {
            redPacketDialog = BoostCupidLotterySuccessDialog(context, BoostCupidLotterySuccessDialog.defaultType())
        }
        redPacketDialog?.fillData(result)
    }

    /**
     * Restarts the effect with three loops. The static icon is hidden once the animation loads,
     * and shown again on a load error or when playback finishes.
     */
    private fun showSvgaEffect() {
        stopSvgaEffect()
        mView?.findViewById<CustomSVGAImageView>(DaltaviaR.id.iv_red_packet_svga)?.visibility = View.VISIBLE
        mView?.findViewById<CustomSVGAImageView>(DaltaviaR.id.iv_red_packet_svga)?.setmLoops(3)
        mView?.findViewById<CustomSVGAImageView>(DaltaviaR.id.iv_red_packet_svga)?.showEffect("small_team_packet_p.svga", object : CustomSVGAImageView.SvgaCallback {
            override fun onError() {
                logWarning(TAG, "showSvgaEffect :: SVGAAnimationCallback -> onError ::")
                mView?.findViewById<ImageView>(DaltaviaR.id.iv_red_packet_icon)?.visibility = View.VISIBLE
            }

            override fun onSuccess(svgaImageView: CustomSVGAImageView?) {
                logWarning(TAG, "showSvgaEffect :: SVGAAnimationCallback -> onSuccess ::")
                mView?.findViewById<ImageView>(DaltaviaR.id.iv_red_packet_icon)?.visibility = View.INVISIBLE
            }
        })

        mView?.findViewById<CustomSVGAImageView>(DaltaviaR.id.iv_red_packet_svga)?.callback = object : SVGACallback {
            override fun onStep(frame: Int, percentage: Double) {}
            override fun onRepeat() {}
            override fun onPause() {}
            override fun onFinished() {
                logWarning(TAG, "showSvgaEffect :: SVGACallback -> onFinished ::")
                mView?.findViewById<ImageView>(DaltaviaR.id.iv_red_packet_icon)?.visibility = View.VISIBLE
                mView?.findViewById<CustomSVGAImageView>(DaltaviaR.id.iv_red_packet_svga)?.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Hides the SVGA view but leaves the icon's visibility as it is.
     */
    private fun stopSvgaEffect() {
        mView?.findViewById<CustomSVGAImageView>(DaltaviaR.id.iv_red_packet_svga)?.stopEffect()
        mView?.findViewById<CustomSVGAImageView>(DaltaviaR.id.iv_red_packet_svga)?.visibility = View.INVISIBLE
    }

    private fun stopRedPacketTimer() {
        timer?.cancel()
        timer = null
    }

    /**
     * Cancelling the timer here keeps onFinish from calling setView after the view has left the
     * window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        stopSvgaEffect()
        stopRedPacketTimer()
    }

    /**
     * Called after every click on the icon, the SVGA view or the progress bar.
     */
    interface GroupPacketViewListener {
        fun onClicked()
    }
}
