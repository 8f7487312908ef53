/*
 * Shows a small-team red packet as either a progress bar toward the packet or a claimable packet
 * with an animated effect. setView stores the SyriVelRedPacketMsg and picks which of the two
 * layouts is visible. A click then either asks for the reward or opens a web page. The reward
 * request is guarded by packetRequestEnd so further clicks are ignored while one is pending, and
 * its callback dims the button and may fill a reused dialog. The animation is stopped when the
 * view leaves the window.
 */
package com.daltavia.ui.live.group.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import cn.iyidui.R

import api.ApiManager
import api.callback2.ApiResultCallback
import app.common3.ResultCode
import app.util5.logWarning
import app.web.url.H5UrlConfig
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.base.view.CustomSVGAImageView
import com.daltavia.ui.live.group.model.SyriVelRedPacketMsg
import com.daltavia.ui.live.video.bean.BoostCupidLotteryResult
import com.daltavia.ui.live.video.widget.presenterView.BoostCupidLotterySuccessDialog
import com.daltavia.ui.webview.DetailWebViewActivity
import me.daltavia.R as DaltaviaR

class LiveGroupRedPacketView : RelativeLayout {
    private val TAG: String = LiveGroupRedPacketView::class.java.simpleName
    private var listener: GroupPacketViewListener? = null
    private var view: View? = null
    private var redPacketMsg: SyriVelRedPacketMsg? = null
    /**
     * Created on the first successful reward with a valid context, then reused for every later
     * result.
     */
    private var redPacketDialog: BoostCupidLotterySuccessDialog? = null

    // 等待拆红包的请求是否结束
    private var packetRequestEnd = true

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    private fun init() {
        // With this layout passed as root, inflate attaches the content and returns the root, so
        // every later findViewById on view searches this layout.
        view = inflate(context, R.layout.live_group_red_packet_view, this)
        // The packet layout is visible only after setView saw a claimable award, so visibility
        // decides between claiming and opening the team task page. The listener is told about the
        // click in both cases.
        setOnClickListener {
            val view = view?.findViewById<RelativeLayout>(DaltaviaR.id.rl_group_packet_layout)
            if (view != null && view.visibility == View.VISIBLE) {
                getGroupRedPacket()
            } else {
                val intent = Intent(context, DetailWebViewActivity::class.java)
                intent.putExtra("url", H5UrlConfig.teamTaskUrl)
                context.startActivity(intent)
            }
            listener?.onPacketClicked()

            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    private fun getGroupRedPacket() {
        logWarning(TAG, "getGroupRedPacket :: packetRequestEnd = $packetRequestEnd\nredPacketMsg = $redPacketMsg")
        // Ignores clicks while a request is still waiting for its result.
        if (!packetRequestEnd) {
            return
        }
        packetRequestEnd = false

        val callback = object : ApiResultCallback<BoostCupidLotteryResult, Any>(context) {
            override fun onIResult(body: BoostCupidLotteryResult?, result: ApiResult?, code: Int): Boolean {
                logWarning(TAG, "getGroupRedPacket :: onIResult :: code = $code\nresult = $result\nbody = $body")
                // Reset before the code is checked, so any code, including ones not handled below,
                // lets the next click send a new request.
                packetRequestEnd = true

                // Success shows the dialog and dims the button, and the two 507 codes only dim it.
                // Any other code leaves the button as it was.
                when {
                    // 拆红包请求成功
                    (code == ResultCode.SUCCESS_CODE.code) -> {
                        // 显示红包弹窗
                        showGroupRedPacketDialog(body)

                        // 设置红包按钮是否可用
                        setRedPacketButtonEnabled(false)
                    }
                    (code == ResultCode.ERROR_CODE_507000.code) -> {
                        // 设置红包按钮是否可用
                        setRedPacketButtonEnabled(false)
                    }
                    (code == ResultCode.ERROR_CODE_507001.code) -> {
                        // 设置红包按钮是否可用
                        setRedPacketButtonEnabled(false)
                    }
                }
                return true
            }
        }
        // With no message yet stored, the team id is null and the round falls back to 0.
        ApiManager.getInstance().getFightReward(redPacketMsg?.small_team_id, redPacketMsg?.round
                ?: 0).enqueue(callback)
    }

    private fun setRedPacketButtonEnabled(enabled: Boolean) {
        logWarning(TAG, "setRedPacketButtonEnabled :: enabled = $enabled")
        // Stopping first means enabling restarts the effect fresh instead of stacking on a running
        // one.
        view?.findViewById<CustomSVGAImageView>(DaltaviaR.id.iv_group_packet_svga)?.stopEffect()
        view?.findViewById<RelativeLayout>(DaltaviaR.id.rl_group_packet_layout)?.apply {
            // Enabled loops the effect (0 loops) over a hidden icon at full alpha. Disabled shows
            // the static icon at half alpha. Neither branch changes the packet layout's
            // visibility, so a click still reaches getGroupRedPacket.
            if (enabled) {
                // 播放特效
                view?.findViewById<CustomSVGAImageView>(DaltaviaR.id.iv_group_packet_svga)?.visibility = View.VISIBLE
                view?.findViewById<CustomSVGAImageView>(DaltaviaR.id.iv_group_packet_svga)?.setmLoops(0)
                view?.findViewById<CustomSVGAImageView>(DaltaviaR.id.iv_group_packet_svga)?.showEffect("small_team_packet.svga")

                // 红包图标不可见
                view?.findViewById<ImageView>(DaltaviaR.id.iv_group_packet_icon)?.visibility = View.GONE

                // 整体透明度
                alpha = 1.0f
            } else {
                // 红包图标可见
                view?.findViewById<ImageView>(DaltaviaR.id.iv_group_packet_icon)?.visibility = View.VISIBLE

                // 特效不可见
                view?.findViewById<CustomSVGAImageView>(DaltaviaR.id.iv_group_packet_svga)?.visibility = View.GONE

                // 整体透明度
                alpha = 0.5f
            }
        }
    }

    private fun showGroupRedPacketDialog(body: BoostCupidLotteryResult?) {
        // Without a valid context or a body, no dialog appears, though the caller still dims the
        // button.
        if (ActivityUtils.isValid(context) && body != null) {
            if (redPacketDialog == null) {
                redPacketDialog = BoostCupidLotterySuccessDialog(context, BoostCupidLotterySuccessDialog.getSyriVelMode())
            }
            redPacketDialog?.fillData(body)
        }
    }

    fun setView(redPacketMsg: SyriVelRedPacketMsg?) {
        logWarning(TAG, "setView ::\nredPacketMsg = $redPacketMsg")
        // A null message is ignored, so the stored message and the current display stay unchanged.
        if (redPacketMsg == null) {
            return
        }

        this.redPacketMsg = redPacketMsg

        /**
         * 只有在红包进度已满的时候，才展示[红包图标布局]；
         */
        if (redPacketMsg.award == SyriVelRedPacketMsg.AWARD.CAN_GET) {
            // 可用
            setRedPacketButtonEnabled(true)

            // 显示红包
            view?.findViewById<RelativeLayout>(DaltaviaR.id.rl_group_packet_layout)?.visibility = View.VISIBLE
            view?.findViewById<RelativeLayout>(DaltaviaR.id.rl_group_packet_progress)?.visibility = View.GONE
        } else {
            // A non-positive total falls back to the current value. Total 0 with current 30 gives
            // max 30 and text "30", while total 100 with current 30 gives "30/100".
            val max = if (redPacketMsg.chakra_total > 0) redPacketMsg.chakra_total else redPacketMsg.chakra_cur
            val progress = redPacketMsg.chakra_cur
            view?.findViewById<ProgressBar>(DaltaviaR.id.sb_group_packet_progress)?.max = max
            view?.findViewById<ProgressBar>(DaltaviaR.id.sb_group_packet_progress)?.progress = progress
            view?.findViewById<TextView>(DaltaviaR.id.tv_group_packet_progress)?.text = when {
                (progress >= max) -> {
                    progress.toString()
                }
                else -> {
                    "$progress/$max"
                }
            }

            // 显示进度
            view?.findViewById<RelativeLayout>(DaltaviaR.id.rl_group_packet_layout)?.visibility = View.GONE
            view?.findViewById<RelativeLayout>(DaltaviaR.id.rl_group_packet_progress)?.visibility = View.VISIBLE
        }
    }

    /**
     * Lets callers reach the packet layout, for example to read its visibility or position.
     */
    fun getGroupPacketLayout() = view?.findViewById<RelativeLayout>(DaltaviaR.id.rl_group_packet_layout)

    fun setGroupPacketViewListener(listener: GroupPacketViewListener) {
        this.listener = listener
    }

    interface GroupPacketViewListener {
        fun onPacketClicked()
    }

    /**
     * Stops the looping effect so it does not keep running after the view is detached.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        view?.findViewById<CustomSVGAImageView>(DaltaviaR.id.iv_group_packet_svga)?.stopEffect()
    }
}
