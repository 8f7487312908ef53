package com.daltavia.ui.live.pk_dalsano.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.util5.ImageLoader
import app.util5.PrefUtils
import apputils.appendUrlParam
import apputils.logWarning
import com.daltavia.core.uikit.emoji.utils.NoDoubleClickListener
import com.daltavia.core.uikit.view.stateview.StateTextView
import com.daltavia.event.EventBusManager
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.config.V3ModuleConfig
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.live.audio.seven.view.MoreGuestVideoView
import com.daltavia.ui.live.base.BaseRoomActivity
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import com.daltavia.ui.live.pk_dalsano.dialog.LaunchLivingPKDialog
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.pay.CashierWebViewActivity
import app.live.member.PkFreeGiftManager
import java.util.concurrent.TimeUnit
import me.daltavia.R
import pkroom.isAudioHallMode
import pkroom.isAudioPkMode
import app.singleteam.SingleTeamPresenter
import app.singleteam2.SingleTeamListener
import live.room.view.AnnouncementView
import uiutils.ActivityUtils
import uiutils.DensityUtils
import uiutils.DisplayUtils
import app.web.url.H5UrlConfig

class PkLiveTopView : RelativeLayout, View.OnClickListener, SingleTeamListener, PKLiveVideoScoreView.ScoreViewListener {

    val TAG: String = PkLiveTopView::class.java.simpleName
    private var mContext: Context? = null
    private var binding: View? = null

    private var currentMember: CurrentMember? = null

    private var videoRoom: PkLiveRoom? = null

    //计算红包倒计时
    private var mRedEnvelopeTimer: MoreGuestVideoView.CountDownHelper? = null
    private var mRedEnvelopeCountdownRemainingTime = 0L
    private var mIsRedEnvelopeCountdown = false

    private var v3Configuration: V3Configuration? = null
    private var v3ModuleConfig: V3ModuleConfig? = null
    private var topClick: AnnouncementView? = null

    private var invitePkDialog: LaunchLivingPKDialog? = null
    private var freeGiftPresenter: PkFreeGiftManager? = null
    private var singleTeamPresenter: SingleTeamPresenter? = null

    constructor(context: Context) : super(context){
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        init(context)
    }

    @SuppressLint("ObjectAnimatorBinding")
    private fun init(context: Context) {
        // Guards the one-time setup so that inflation, the config reads and the presenters happen
        // at most once per instance.
        if (binding == null) {
            v3Configuration = PrefUtils.getV3Configuration(context)
            v3ModuleConfig = PrefUtils.getV3ModuleConfig(context)
            binding = View.inflate(context, cn.iyidui.R.layout.view_pk_dalsano_top, this)
            // Throws ClassCastException when the view is inflated from any context that is not a
            // BaseRoomActivity, such as a layout preview or a wrapped context.
            mContext = context as BaseRoomActivity
            currentMember = ExtCurrentMember.mine(context)
            singleTeamPresenter = SingleTeamPresenter()

            // 状态栏适配
            binding?.findViewById<ConstraintLayout>(R.id.liveVideoTitle)?.let {
                (it.layoutParams as? ConstraintLayout.LayoutParams)?.topMargin = DisplayUtils.getStatusBarHeight()
            }
            binding?.findViewById<ConstraintLayout>(R.id.layout_operation)?.let {
                (it.layoutParams as? ConstraintLayout.LayoutParams)?.topMargin = DisplayUtils.getStatusBarHeight()
            }
            binding?.findViewById<ConstraintLayout>(R.id.rl_wreath_presenter)?.let {
                (it.layoutParams as? ConstraintLayout.LayoutParams)?.topMargin = DisplayUtils.getStatusBarHeight() - DensityUtils.dp2px(5)
            }
            binding?.findViewById<ConstraintLayout>(R.id.layout_btn)?.let {
                it.layoutParams?.height = DensityUtils.dp2px(108)
            }
            binding?.findViewById<PKLiveAudioScoreView>(R.id.pk_score_view_audio)?.let {
                (it.layoutParams as? ConstraintLayout.LayoutParams)?.topMargin = DensityUtils.dp2px(114)
            }
            binding?.findViewById<PKLiveVideoScoreView>(R.id.pk_score_view)?.let {
                (it.layoutParams as? ConstraintLayout.LayoutParams)?.topMargin = DensityUtils.dp2px(100)
            }
            binding?.findViewById<LinearLayout>(R.id.layout_audio_pk_status)?.let {
                (it.layoutParams as? ConstraintLayout.LayoutParams)?.topMargin = DensityUtils.dp2px(178)
            }
            binding?.findViewById<LinearLayout>(R.id.layout_video_pk_status)?.let {
                (it.layoutParams as? ConstraintLayout.LayoutParams)?.topMargin = DensityUtils.dp2px(124)
            }
            binding?.findViewById<RelativeLayout>(R.id.layout_video_place)?.let {
                (it.layoutParams as? ConstraintLayout.LayoutParams)?.dimensionRatio = "360:240"
            }
            freeGiftPresenter = PkFreeGiftManager()
            // The rocket icon is only loaded when free gifts are turned on in the PK config;
            // otherwise the layout's own image stays.
            if (v3Configuration?.pk_v2_setting?.isOpenFreeGift == true) {
                ImageLoader.getInstance().loadCircle(
                    context,
                    binding?.findViewById<ImageView>(R.id.image_rockets),
                    v3Configuration?.pk_v2_setting?.pk_free_gift?.icon_url,
                    cn.iyidui.R.drawable.daltavia_img_avatar_bg
                )
            }
        }
        // Runs outside the binding guard, so every call to init re-attaches the listeners and
        // registers this view with the event bus again.
        initListener()
        EventBusManager.register(this)
    }

    private fun initListener() {
        binding?.findViewById<ImageView>(R.id.image_pk)?.setOnClickListener(this)
        //人数
        binding?.findViewById<LinearLayout>(R.id.online_member_count_layout)?.setOnClickListener(this)
        // 个人信息栏
        binding?.findViewById<ConstraintLayout>(R.id.layout_title)?.setOnClickListener(this)
        //笑声
        binding?.findViewById<ImageView>(R.id.image_laughter)?.setOnClickListener(this)

        binding?.findViewById<PkLiveContributionView>(R.id.leftContributionView)?.setOnClickListener(this)
        binding?.findViewById<PkLiveContributionView>(R.id.rightContributionView)?.setOnClickListener(this)
        // 摇啊摇
        binding?.findViewById<ImageView>(R.id.image_hot)?.setOnClickListener(this)
        // 邀请PK
        binding?.findViewById<ImageView>(R.id.image_invite)?.setOnClickListener(this)
        // 房间锁
        binding?.findViewById<StateTextView>(R.id.ll_pk_lock)?.setOnClickListener(this)
        // 打开排行榜
        binding?.findViewById<ImageView>(R.id.image_right_rank)?.setOnClickListener(this)
        binding?.findViewById<ImageView>(R.id.image_left_rank)?.setOnClickListener(this)
        binding?.findViewById<RelativeLayout>(R.id.layout_rockets_gift)?.setOnClickListener(this)
        //房间福袋
        binding?.findViewById<ImageView>(R.id.image_blessed_bag)?.setOnClickListener(this)
        //公告
        binding?.findViewById<StateTextView>(R.id.ll_pk_announcement)?.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                topClick?.onAnnouncement()
            }
        })
        binding?.findViewById<StateTextView>(R.id.pk_top_contribution_list_tv)?.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(p0: View) {
                // A missing owner or room id is sent as an empty parameter rather than leaving the
                // parameter out.
                val url = H5UrlConfig.getContributionListUrl().appendUrlParam("member_id", videoRoom?.owner_member?.id ?: "").appendUrlParam("room_id", videoRoom?.room_id ?: "")
                logWarning(TAG, "initListener :: WEB_URL_PK_CONTRIBUTION_LIST -> url = $url")
                val intent = Intent(context, CashierWebViewActivity::class.java)
                intent.putExtra("url", url)
                context.startActivity(intent)
            }
        })
        binding?.findViewById<StateTextView>(R.id.pk_top_charm_list_tv)?.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(p0: View) {
                // Builds the URL the same way as the contribution list, using the charm-list base
                // URL instead.
                val url = H5UrlConfig.getCharmListUrl().appendUrlParam("member_id", videoRoom?.owner_member?.id ?: "").appendUrlParam("room_id", videoRoom?.room_id ?: "")
                logWarning(TAG, "initListener :: WEB_URL_PK_CHARM_LIST -> url = $url")
                val intent = Intent(context, CashierWebViewActivity::class.java)
                intent.putExtra("url", url)
                context.startActivity(intent)
            }
        })
    }

    /**
     * 红包倒计时
     */
    private fun obtainRedEnvelopeCount(count: Long){
        // Only one countdown runs at a time; a new count that arrives while one is active is
        // ignored rather than restarting the timer.
        if (!mIsRedEnvelopeCountdown) {
            // The count is in seconds and the helper takes milliseconds, with a one-second tick; a
            // count of 90 becomes 90000 ms and shows 90, 89 and so on down.
            mRedEnvelopeTimer = MoreGuestVideoView.CountDownHelper(count * 1000, TimeUnit.SECONDS.toMillis(1), { millisUntilFinished ->
                mRedEnvelopeCountdownRemainingTime = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
                binding?.findViewById<TextView>(R.id.tv_red_envelope_count)?.let {
                    it.text = toTime(TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished))
                }
            }, {
                this.binding?.findViewById<TextView>(R.id.tv_red_envelope_count)?.visibility = View.GONE
                // Clearing the flag when the timer finishes lets the next obtainRedEnvelopeCount
                // call start a fresh countdown.
                mIsRedEnvelopeCountdown = false
            }).start()
            // Set after start() so the check above blocks repeat calls made while this timer is
            // running.
            mIsRedEnvelopeCountdown = true
        }
    }

    private fun onPkMemberChanged(pkMember: V2Member?) {
        if (null != pkMember) {
            resetPkBtn()
            // An audio PK room that is not in audio-hall mode gets the loading icon; a hall-mode
            // room shows no PK status indicator.
            if (videoRoom?.let { isAudioPkMode(it) } == true) {
                if (videoRoom?.isAudioHallMode != true) {
                    // The 700 ms delay means the room state is read again inside the callback, so
                    // isPKStatus reflects the room at that moment rather than when the member
                    // changed.
                    binding?.findViewById<ImageView>(R.id.image_audio_pk_status)?.postDelayed({
                        // Reset again inside the delayed block, because the button state may have
                        // changed during the 700 ms wait.
                        resetPkBtn()
                        if (videoRoom != null && videoRoom!!.isPKStatus) {
                            mContext?.let {
                                binding?.findViewById<ImageView>(R.id.image_audio_pk_status)?.apply {
                                    setImageResource(cn.iyidui.R.drawable.daltavia_icon_audio_live_pk_loading)
                                    visibility = View.VISIBLE
                                    binding?.findViewById<TextView>(R.id.text_audio_pk_online)?.visibility = View.VISIBLE
                                }
                            }
                        }
                    }, 700)
                }
            } else {
                // The video branch also waits 700 ms and then reads isPKStatus from the current
                // room.
                binding?.findViewById<LinearLayout>(R.id.layout_video_pk_status)?.postDelayed({
                    resetPkBtn()
                    // Unlike the audio branch, this does not check videoRoom for null before
                    // reading isPKStatus.
                    if (videoRoom!!.isPKStatus) {
                        binding?.findViewById<LinearLayout>(R.id.layout_video_pk_status)?.visibility = View.VISIBLE
                        resetPkScoreView()
                    }
                }, 700)
            }
            // Exceptions from dismissing the invite dialog are swallowed so that a detached or
            // finishing host cannot interrupt the member change.
            try {
                //邀请弹窗
                if (ActivityUtils.isContextExist(context)){
                    // Only an attached dialog is dismissed; dismissAllowingStateLoss avoids the
                    // failure that happens after the host has saved its state.
                    if (invitePkDialog != null && invitePkDialog!!.isAdded) {
                        invitePkDialog!!.dismissAllowingStateLoss()
                    }
                }
            } catch (e: Exception) {
            }
        } else {
            // A null pkMember means the PK has ended, so the audio and video status indicators are
            // hidden at once and the score view is reset, with no delay.
            binding?.findViewById<ImageView>(R.id.image_audio_pk_status)?.visibility = View.GONE
            binding?.findViewById<TextView>(R.id.text_audio_pk_online)?.visibility = View.GONE
            binding?.findViewById<LinearLayout>(R.id.layout_video_pk_status)?.visibility = View.GONE
            resetPkScoreView()
        }
    }

}
