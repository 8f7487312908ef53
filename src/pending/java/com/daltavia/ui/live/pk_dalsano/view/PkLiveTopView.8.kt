package com.daltavia.ui.live.pk_dalsano.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.daltavia.common.utils.FileUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.core.uikit.view.stateview.StateTextView
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.ui.base.view.CustomSVGAImageView
import com.daltavia.ui.live.base.view.VideoRoomRedEnvelopeView
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import com.daltavia.ui.live.video.bean.BoostCupidDetailBean
import com.daltavia.ui.live.video.bean.VideoRoomExt
import com.daltavia.ui.live.video.widget.presenterView.BoostCupidEntryView
import com.daltavia.ui.me.bean.CurrentMember
import app.common2.ToastUtil
import l9.DensityUtils
import me.daltavia.R
import app.image.loadUrlIntoViewWithDefaults
import app.singleteam2.SingleTeamListener
import app.pklive.room.getRoomTitle
import app.pklive.room.isAudioHallMode
import app.pklive.room.isEvvaNixMode
import app.analytics2.SensorsTracker
import java.util.concurrent.TimeUnit

class PkLiveTopView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr), View.OnClickListener, SingleTeamListener, PKLiveVideoScoreView.StateChangeListener {
    private var childFragmentManager: FragmentManager? = null
    private var binding: View? = null
    private var videoRoom: PkLiveRoom? = null
    private var currentMember: CurrentMember? = null
    private var v3Configuration: V3Configuration? = null
    private var isMePresenter = false
    private var isRedDialog = false
    private var mIsFromRedEnvelopeEntry = false
    private var mRedEnvelopeCountdownRemainingTime = 0L

    fun setChildFragmentManager(fragmentManager: FragmentManager?) {
        childFragmentManager = fragmentManager
    }

    fun setBinding(view: View?) {
        binding = view
    }

    fun setBoostCupidListener(boostCupidEntryClick: BoostCupidEntryView.EntryClickListener) {
        // Does nothing if setBinding has not been called yet or the view is absent.
        val view: BoostCupidEntryView? = binding?.findViewById(R.id.boostCupidEntryView)
        view?.setOnClickListener(boostCupidEntryClick)
    }

    fun resetDayAndWeek() {
        val dayAndWeekView = binding?.findViewById<PkLiveDayAndWeekView>(R.id.day_and_week)
        dayAndWeekView?.reset()
    }

    fun setSvgaRole(imageView: ImageView?, str: String?) {
        // An empty url leaves the image view's current visibility unchanged; it is never hidden
        // here.
        if (!StringUtils.isEmptyString(str)) {
            imageView?.visibility = View.VISIBLE
            loadUrlIntoViewWithDefaults(imageView, str, 0, true)
        }
    }

    /** 直播间在线人数和申请麦位人数  */
    fun setOnlineAndRequestMicNumber(onlineNumber: Int, requestMicNumber: Int) {
        // 相亲模式
        if (videoRoom?.isEvvaNixMode() == true) {
            return
        }
        // A negative online number leaves the online layout untouched, while the request-mic badge
        // below still updates.
        if (onlineNumber >= 0) {
            var isOnlineNumberShown = true //是否展示在线人数
            // The blind-date check is always false here because that mode returned early; in
            // effect only non-presenters need pk_online_open == 1 to see the count. A null
            // configuration hides it for them.
            if (videoRoom?.isEvvaNixMode() == true || !isMePresenter) {
                val pkCompliantSetting = v3Configuration?.pk_compliant_setting
                isOnlineNumberShown = (v3Configuration != null
                    && pkCompliantSetting != null
                    && pkCompliantSetting.pk_online_open == 1)
            }
            val onlineMemberCountLayout: LinearLayout? = binding?.findViewById(R.id.online_member_count_layout)
            if (!isOnlineNumberShown) {
                onlineMemberCountLayout?.visibility = View.GONE
            } else {
                onlineMemberCountLayout?.visibility = View.VISIBLE
                binding?.findViewById<TextView?>(R.id.online_member_count)?.text = onlineNumber.toString()
            }
        }

        //显示申请连麦或连线人数
        if (isMePresenter && requestMicNumber > 0) {
            binding?.findViewById<StateTextView?>(R.id.text_request_mic_counts)?.visibility = View.VISIBLE
            binding?.findViewById<StateTextView?>(R.id.text_request_mic_counts)?.text = requestMicNumber.toString()
        } else { //不可见
            // 语音厅模式
            val requestMicCountsTextView: StateTextView? = binding?.findViewById<StateTextView?>(R.id.text_request_mic_counts)
            // When the caller is not presenter or there are no requests, the badge stays visible
            // only in audio hall mode and only if it is already visible; otherwise it is hidden.
            // This branch never turns a hidden badge on.
            if (videoRoom?.isAudioHallMode() != true || requestMicCountsTextView?.visibility != View.VISIBLE) {
                binding?.findViewById<StateTextView?>(R.id.text_request_mic_counts)?.visibility = View.GONE
            } else {
                binding?.findViewById<StateTextView?>(R.id.text_request_mic_counts)?.visibility = View.VISIBLE
            }
        }
    }

    /** 更新房间锁的状态  */
    fun updateLockRoom(msg: CustomMsg?) {
        // The lock flag becomes false for any message other than operation 1, including null, but
        // the lock view is hidden only for operation 2, so other values can leave the flag and the
        // view out of step.
        videoRoom?.is_lock = msg != null && msg.operation == 1
        if (msg != null && msg.operation == 1) {
            binding?.findViewById<StateTextView?>(R.id.ll_pk_lock)?.visibility = View.VISIBLE
        } else if (msg != null && msg.operation == 2) {
            binding?.findViewById<StateTextView?>(R.id.ll_pk_lock)?.visibility = View.GONE
        }
    }

    /** 根据申请麦位人数显示或隐藏申请提示  */
    fun upDateRowRoom(applyMicNumber: Int) {
        val visible = applyMicNumber > 0
        binding?.findViewById<StateTextView?>(R.id.text_request_mic_counts)?.apply {
            // The stroke width is set to 3 dp only when showing the badge; hiding leaves it as it
            // was.
            if (visible) setNormalStrokeWidth(DensityUtils.dpToPx(3))
            this.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    /**
     * 展示红包的控件View
     */
    fun showRedEnvelopeView(clickRedpacketGroupVo: BoostCupidDetailBean?, roomExt: Any?) {
        if (v3Configuration?.red_envelope_config == null || v3Configuration?.red_envelope_config?.red_envelope_open == false) {
            return
        }

        //语音厅模式，红包默认收起
        if (videoRoom?.isAudioHallMode() == true) {
            binding?.findViewById<CustomSVGAImageView?>(R.id.red_envelope_view)?.stopEffect()
            binding?.findViewById<CustomSVGAImageView?>(R.id.red_envelope_view)?.visibility = View.GONE
        }
        if (!clickRedpacketGroupVo?.redpackage_list.isNullOrEmpty()) { //有红包
            binding?.findViewById<CustomSVGAImageView?>(R.id.red_envelope_view)?.visibility = View.VISIBLE
            SensorsTracker.trackLiveSpecificElementExpose("直播间助力红包", currentMember?.id, videoRoom?.room_id, videoRoom?.getRoomTitle())
            val envelope = clickRedpacketGroupVo?.redpackage_list?.getOrNull(0)
            val lastCountdownRemainTime = envelope?.redpackage_remain_time ?: 0L
            if (lastCountdownRemainTime > 0) {
                binding?.findViewById<TextView?>(R.id.tv_red_envelope_count)?.visibility = View.VISIBLE
                // The remaining time is kept in a field as well as being passed to
                // obtainRedEnvelopeCount.
                mRedEnvelopeCountdownRemainingTime = lastCountdownRemainTime
                obtainRedEnvelopeCount(lastCountdownRemainTime)
            } else {
                binding?.findViewById<TextView?>(R.id.tv_red_envelope_count)?.visibility = View.GONE
            }
            // A loop count of -1 is passed together with the envelope effect; the wreath uses the
            // same setting.
            binding?.findViewById<CustomSVGAImageView?>(R.id.red_envelope_view)?.setmLoops(-1)
            binding?.findViewById<CustomSVGAImageView?>(R.id.red_envelope_view)?.showEffect("super_big_red_envelope.svga", null, null, null)
            binding?.findViewById<CustomSVGAImageView?>(R.id.red_envelope_view)?.setOnClickListener {
                // The listener captures this call's bean, so a tap checks the list as it was
                // passed in, not a newer one.
                if (clickRedpacketGroupVo?.redpackage_list.isNullOrEmpty()) {
                    ToastUtil.showText("红包已抢完")
                } else {
                    showRedEnvelopeDialog(VideoRoomRedEnvelopeView.EnvelopeType.BIG, clickRedpacketGroupVo?.redpackage_list?.firstOrNull()?.id, mIsFromRedEnvelopeEntry, false)
                }
            }
        } else { //没有红包
            binding?.findViewById<CustomSVGAImageView?>(R.id.red_envelope_view)?.stopEffect()
            binding?.findViewById<CustomSVGAImageView?>(R.id.red_envelope_view)?.visibility = View.GONE
            binding?.findViewById<TextView?>(R.id.tv_red_envelope_count)?.visibility = View.GONE
        }
        // The room ext auto-open runs on every call unless isRedDialog is set, and it also runs
        // when the red envelope config check passed but the list is empty, which then shows the
        // "grabbed out" toast and returns.
        if (roomExt is VideoRoomExt && !isRedDialog)
            if (roomExt.homeRedEnvelope.equals("点击助力红包")) {
                // Set before the emptiness check, so later taps on the envelope view pass true
                // even if this auto-open stopped at the toast.
                mIsFromRedEnvelopeEntry = true
                if (clickRedpacketGroupVo?.redpackage_list.isNullOrEmpty()) {
                    ToastUtil.showText("红包已抢完")
                    return
                }
                showRedEnvelopeDialog(VideoRoomRedEnvelopeView.EnvelopeType.BIG, clickRedpacketGroupVo?.redpackage_list?.firstOrNull()?.id, mIsFromRedEnvelopeEntry, false)
            }
    }

    /**
     * 加载花环，没有对应资源时展示角色图标
     */
    fun showWreath(path: String?, roleChinese: String?) {
        if (!StringUtils.isEmptyString(path)) {
            // Looks up a local SVGA file under svga_res; an empty result falls back to the role
            // icon.
            val filePath = FileUtils.findSvgaResource(context, "svga_res/$path")
            if (!StringUtils.isEmptyString(filePath)) {
                binding?.findViewById<CustomSVGAImageView?>(R.id.svgIv_manage)?.visibility = View.VISIBLE
                binding?.findViewById<CustomSVGAImageView?>(R.id.svgIv_manage)?.setmLoops(-1)
                binding?.findViewById<CustomSVGAImageView?>(R.id.svgIv_manage)?.showEffectWithPath(filePath, null)
            } else {
                // This branch and the one at the else use this view's own findViewById rather than
                // binding, and it is non-null typed, so a missing view throws here.
                findViewById<CustomSVGAImageView>(R.id.svgIv_manage).visibility = GONE
                findViewById<CustomSVGAImageView>(R.id.svgIv_manage).stopEffect()
                setSvgaRole(binding?.findViewById(R.id.iv_role), roleChinese)
            }
        } else {
            findViewById<CustomSVGAImageView>(R.id.svgIv_manage).visibility = GONE
            findViewById<CustomSVGAImageView>(R.id.svgIv_manage).stopEffect()
            setSvgaRole(binding?.findViewById(R.id.iv_role), roleChinese)
        }
    }

    /**
     * 开始播放福袋动画
     */
    fun startSvgaRalnoLin() {
        findViewById<CustomSVGAImageView>(R.id.image_blessed_bag_svga)?.visibility = VISIBLE
        // The blessed bag animation gets a loop count of 2 instead of -1.
        findViewById<CustomSVGAImageView>(R.id.image_blessed_bag_svga)?.setmLoops(2)
        findViewById<CustomSVGAImageView>(R.id.image_blessed_bag_svga)?.showEffect("matchmaker_blessed_bag.svga", null)
    }

    /**
     * 秒转成分秒
     */
    fun toTime(second: Long): String {
        // Whole minutes with no hour cap, so 3725 seconds gives 62 minutes; the seconds part is
        // 3725 % 3600 % 60 = 5, producing "62:05". Minutes below 10 get a leading zero, 90 seconds
        // gives "01:30".
        val min = TimeUnit.SECONDS.toMinutes(second)
        // The % 3600 step does not change the result, since 3600 is a multiple of 60; the seconds
        // are always 0 to 59 for non-negative input.
        val sec = second % 3600 % 60
        return StringBuilder().apply {
            append(if (min < 10) "0" else "")
            append("$min:")
            append(if (sec < 10) "0" else "")
            append(sec)
        }.toString()
    }
}
