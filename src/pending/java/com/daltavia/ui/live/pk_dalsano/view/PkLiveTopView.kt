package com.daltavia.ui.live.pk_dalsano.view

import android.content.Context
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentManager
import app.sensors.AnalyticsService
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.config.V3ModuleConfig
import com.daltavia.ui.base.view.CustomSVGAImageView
import com.daltavia.ui.base.view.TriangleView
import com.daltavia.ui.live.audio.seven.view.MoreGuestVideoView
import com.daltavia.ui.live.base.view.VideoRoomRedEnvelopeView
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import com.daltavia.ui.live.pk_dalsano.dialog.LaunchLivingPKDialog
import com.daltavia.ui.live.pk_dalsano.dialog.PkLiveOperateDialog
import com.daltavia.ui.live.video.bean.BoostCupidDetailBean
import com.daltavia.ui.live.video.widget.presenterView.BoostCupidDetailCallback
import com.daltavia.ui.live.video.widget.presenterView.BoostCupidEntryView
import com.daltavia.ui.live.video.widget.presenterView.BoostCupidRedEnvelopeDialog
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.SingleTeamInfo
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.view.stateview.StateRelativeLayout
import app.event2.ClickEvent
import app.live.member.PkFreeGiftManager
import listener.PkLiveTopViewListener
import listener.TopClickListener
import log.logWarning
import me.daltavia.R
import relation.RelationPresenter
import app.pklive.repository.PkLiveRequests
import room.getSeatTwoMember
import room.hasHostOnMic
import room.isAudioHallMode
import room.isAudioPkMode
import app.analytics3.AnalyticsSdk
import sensors.SensorsTracker
import app.singleteam.SingleTeamPresenter
import app.singleteam2.SingleTeamListener
import app.common2.ToastUtil

class PkLiveTopView : RelativeLayout, View.OnClickListener, SingleTeamListener,
    PKLiveVideoScoreView.ScoreViewListener {

    var binding: View? = null
        private set
    private var childFragmentManager: FragmentManager? = null
    private var currentMember: CurrentMember? = null
    private var freeGiftPresenter: PkFreeGiftManager? = null
    private var hasSendJoinTeamSuccessMsg = false
    private var hideRocketsNotice = false
    private var initOnce = false
    private var invitePkDialog: LaunchLivingPKDialog? = null
    private var isClickHot = false
    private var isMePresenter = false
    private var isRedDialog = false
    private var lastInviteTime = 0L
    private var listener: PkLiveTopViewListener? = null
    private var mContext: Context? = null
    private var mIsFromRedEnvelopeEntry = false
    private var mIsRedEnvelopeCountdown = false
    private var mLastSingleTeamInfo: SingleTeamInfo? = null
    private var mRedEnvelopeCountdownRemainingTime = 0L
    private var mRedEnvelopeDialog: BoostCupidRedEnvelopeDialog? = null
    private var mRedEnvelopeTimer: MoreGuestVideoView.CountdownTimer? = null
    private var pkLiveOperateDialog: PkLiveOperateDialog? = null
    private var pkMember: V2Member? = null
    private var randomInviteIndex = 0
    private var singleTeamPresenter: SingleTeamPresenter? = null
    private var topClick: TopClickListener? = null
    private var v3Configuration: V3Configuration? = null
    private var v3ModuleConfig: V3ModuleConfig? = null
    private var videoRoom: PkLiveRoom? = null
    private val TAG = PkLiveTopView::class.java.simpleName
    private val mHandler: Handler? = Handler()
    /**
     * Starts at -2 and is passed unchanged to PkLiveOperateDialog.
     */
    private var pkStatus = -2
    private var inviteDuration = 10000L
    /**
     * Fixed 10000 ms, the same value inviteDuration starts with.
     */
    private val INVITE_ONCE_DURATION = 10000L
    private val relationPresenter = RelationPresenter()
    private val refreshRelationRunnable = Runnable { refreshRelation(this) }
    private var onReadEnvelopeLister = object : BoostCupidDetailCallback {
        override fun onResult(bean: BoostCupidDetailBean?, o: Any?) {
            showRedEnvelopeView(bean, o)
        }
    }
    private var redEnvelopeLister = object : BoostCupidRedEnvelopeDialog.OnRedEnvelopeListener {
        // When the red envelope ends, the effect is stopped before the view is hidden, and the
        // entry view is cleared by passing nulls.
        override fun onRedEnvelopeEnd(type: VideoRoomRedEnvelopeView.RedEnvelopeType, s: String?) {
            binding?.findViewById<CustomSVGAImageView>(R.id.red_envelope_view)?.stopEffect()
            binding?.findViewById<CustomSVGAImageView>(R.id.red_envelope_view)?.visibility = View.GONE
            binding?.findViewById<BoostCupidEntryView>(R.id.boostCupidEntryView)?.setView(null, null, null, null)
        }
    }
    private var rocketsCountRunnable = RocketsCountRunnable(this)
    private var randomInvitePkRunnable = RandomInvitePkRunnable(this)
    private val resetPkResultRunnanle = Runnable { resetPkResult(this) }

    constructor(context: Context) : super(context) {
        init(context)
    }
    
    private fun clickCupidAvatar() {
        // In audio hall mode the detail dialog and tracking use owner_member; in other modes they
        // use member. Nothing happens if that member is null.
        if (videoRoom?.isAudioHallMode() == true) {
            videoRoom?.owner_member?.run {
                listener?.onClickShowDetailDialog(id)
                SensorsTracker.trackSensorsEvent("mutual_click_template",
                    SensorsModel.build()
                        .mutual_click_type("点击")
                        .mutual_object_type("member")
                        .mutual_click_refer_page(SensorsTracker.getCurrentReferPage())
                        .element_content("红娘头像")
                        .mutual_object_ID(id)
                        .mutual_object_status(onlineState))
            }
        } else {
            videoRoom?.member?.run {
                listener?.onClickShowDetailDialog(id)
                SensorsTracker.trackSensorsEvent("mutual_click_template",
                    SensorsModel.build()
                        .mutual_click_type("点击")
                        .mutual_object_type("member")
                        .mutual_click_refer_page(SensorsTracker.getCurrentReferPage())
                        .element_content("红娘头像")
                        .mutual_object_ID(id)
                        .mutual_object_status(onlineState))
            }
        }
    }

    private fun clickHotBtn() {
        // The hot button changes only when the authority check passes: it is then shown as used,
        // disabled so it can't be tapped again, and isClickHot is recorded.
        PkLiveRequests(context).checkAuthority {
            if (it) {
                binding?.findViewById<ImageView>(R.id.image_hot)?.setImageResource(cn.iyidui.R.drawable.icon_pk_dalsano_hot)
                binding?.findViewById<ImageView>(R.id.image_hot)?.isEnabled = false
                isClickHot = true
            }
        }
    }

    private fun clickPkBtn() {
        // 点击 PK 统计事件
        AnalyticsSdk.getService(AnalyticsService::class.java)?.bindCallback(ClickEvent("PK"))
        // When a second seat member exists, the PK operate dialog opens only if the host is on the
        // mic; without a second seat member, the invite flow runs instead.
        if (videoRoom?.getSeatTwoMember() != null) {
            if (videoRoom?.hasHostOnMic() == true) {
                // The dialog is created and shown only while childFragmentManager is set;
                // otherwise the click only logs the PK event.
                childFragmentManager?.run {
                    pkLiveOperateDialog =
                        PkLiveOperateDialog(
                            context,
                            videoRoom?.live_id,
                            videoRoom?.getSeatTwoMember()?.id,
                            videoRoom,
                            pkStatus
                        )
                    pkLiveOperateDialog?.show(this, "pkDialog")
                }
            } else {
                ToastUtil.showText("视频连麦中，不能发起挑战")
            }
        } else {
            // A second tap within inviteDuration of lastInviteTime (10000 ms by default) only
            // shows a toast, so no new invite dialog opens while an invite is still pending.
            if (System.currentTimeMillis() - lastInviteTime < inviteDuration) {
                ToastUtil.showText("正在邀请中")
                return
            }
            invitePkDialog = LaunchLivingPKDialog(childFragmentManager, videoRoom?.isAudioPkMode(), videoRoom)
            childFragmentManager?.run {
                invitePkDialog?.show(this, "LaunchLivingPKDialog")
            }
            invitePkDialog?.setOnPKLiveInviteDialogListener { target, source ->
                logWarning(TAG, "onPKLiveInviteDialog target = $target  source = $source")
                // An empty target means no specific room was chosen: the view falls back to the
                // random invite runnable instead of calling invitePk.
                if (!StringUtils.isEmptyString(target)) {
                    PkLiveRequests(context).invitePk(
                        videoRoom, target, source,
                        InviteResultCallback(this, source)
                    )
                } else {
                    // The pending random-invite runnable is removed before posting, so repeated
                    // empty-target callbacks queue at most one run instead of stacking several.
                    mHandler?.removeCallbacks(randomInvitePkRunnable)
                    mHandler?.post(randomInvitePkRunnable)
                }
            }
        }
    }

    private fun clickRockets() {
        videoRoom?.member?.run {
            // The free gift manager is created lazily on the first rocket click and reused after
            // that. Nothing is sent when videoRoom has no member.
            if (freeGiftPresenter == null) {
                freeGiftPresenter = PkFreeGiftManager()
            }
            freeGiftPresenter?.sendFreeRocket(
                context, this, videoRoom, GiftSendCallback(this, this@PkLiveTopView)
            )
        }
    }

    private fun getPkScoreView(): PKLiveVideoScoreView? {
        // Audio PK mode uses the audio score view; other modes use the video score view, and both
        // are returned as PKLiveVideoScoreView.
        return if (videoRoom?.isAudioPkMode() == true) {
            binding?.findViewById<PKLiveAudioScoreView>(R.id.pk_score_view_audio)
        } else {
            binding?.findViewById<PKLiveVideoScoreView>(R.id.pk_score_view)
        }
    }

    /**
     * With delay false, only the notice and its triangle are hidden and hideRocketsNotice is set.
     * With delay true, the rocket count runnable is also cancelled, the rocket gift layout is
     * removed and the PK rockets are reset.
     */
    private fun hideRocketsNotice(delay: Boolean = true) {
        // INVISIBLE keeps the notice's layout space, while the gift layout below uses GONE and
        // gives its space up.
        binding?.findViewById<StateRelativeLayout>(R.id.layout_rockets_notice)?.visibility = View.INVISIBLE
        binding?.findViewById<TriangleView>(R.id.triang_rockets)?.visibility = View.INVISIBLE
        hideRocketsNotice = true
        if (delay) {
            mHandler?.removeCallbacks(rocketsCountRunnable)
            binding?.findViewById<RelativeLayout>(R.id.layout_rockets_gift)?.visibility = View.GONE
            resetPkRockets()
        }
    }
}
