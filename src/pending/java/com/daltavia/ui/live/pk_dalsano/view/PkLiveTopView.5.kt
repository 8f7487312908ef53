package com.daltavia.ui.live.pk_dalsano.view

import activity.ActivityUtils
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentManager
import app.pklive.repository.PkAuthRepo
import app.event.model.LifecycleCallback
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.daltavia.common.utils.ContextUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.core.im.bean.MessageBean
import com.daltavia.event.EventBusManager
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.model.live.custom.CustomMsgType
import com.daltavia.ui.base.view.CustomSVGAImageView
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.live.base.utils.QuickPayWebViewActivity
import com.daltavia.ui.live.blessed_bag.dialog.MyBestFriendRalnoLinDialog
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import com.daltavia.ui.live.pk_dalsano.dialog.PkLiveAudienceListDialog
import com.daltavia.ui.live.pk_dalsano.dialog.PkLiveInviteListDialog
import com.daltavia.ui.live.pk_dalsano.dialog.PkLiveRowMicAndRoomDialog
import com.daltavia.ui.live.pk_dalsano.dialog.PkRankListDialog
import com.daltavia.ui.live.video.widget.presenterView.BoostCupidEntryView
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.SingleTeamInfo
import app.event2.ClickEvent
import app.talnotro.LiveRoomLauncher
import live.room.view.MicView
import me.daltavia.R
import app.util5.AppNavigator
import pkroom.getCurrentHostId
import pkroom.getCurrentMemberId
import pkroom.getRoomTitle
import pkroom.getSeatTwoMember
import pkroom.isAdminOfRoom
import pkroom.isAudioHallMode
import pkroom.isAudioPkMode
import pkroom.isEvvaNixMode
import pkroom.isOwner
import app.sensors.AnalyticsService
import app.analytics3.AnalyticsSdk
import app.singleteam.SingleTeamPresenter
import app.singleteam2.SingleTeamListener
import app.common2.ToastUtil
import app.analytics2.RoomTypeTracker
import tracker.SensorsTracker
import app.web.url.H5UrlConfig

class PkLiveTopView : RelativeLayout, View.OnClickListener, SingleTeamListener, PKLiveVideoScoreView.ScoreViewListener {

    private var mContext: Context? = null

    private var binding: View? = null

    fun getBinding(): View? = binding

    private var childFragmentManager: FragmentManager? = null

    var listener: MicView? = null

    var videoRoom: PkLiveRoom? = null

    private var currentMember: CurrentMember? = null

    private var hasSendJoinTeamSuccessMsg = false

    val resetPkResultRunnanle: Runnable = Runnable {
    }

    private val refreshRelationRunnable = Runnable {
    }

    private var singleTeamPresenter: SingleTeamPresenter? = null

    val singleTeam: SingleTeamInfo?
        get() = singleTeamPresenter?.teamInfo

    private var isMePresenter: Boolean = false

    fun doImMsg(customMsg: CustomMsg, message: MessageBean<CustomMsg>) {
        when (customMsg.msgType) {
            // On permission the team info is refetched to reflect the opened paid group; on
            // refusal only the PK button is reset. Empty content shows no toast.
            CustomMsgType.ALLOW_OPEN_PAY_SINGLE_GROUP -> {
                if (!StringUtils.isEmptyString(customMsg.content)) {
                    ToastUtil.showTextDefault(customMsg.content)
                }
                getSingleTeamInfo()
            }
            CustomMsgType.REFUSE_OPEN_PAY_SINGLE_GROUP -> {
                if (!StringUtils.isEmptyString(customMsg.content)) {
                    ToastUtil.showTextDefault(customMsg.content)
                }
                resetPkBtn()
            }
            else -> {
            }
        }
    }

    override fun getSingleTeamInfo() {

        // Blind-date rooms never load single-team info, so the listener and room info are not set
        // on the presenter in that mode.
        if (videoRoom?.isEvvaNixMode() == true) {
            return
        }

        singleTeamPresenter?.listener = this

        // The room type string passed on is chosen from the audio PK flag, so audio and video PK
        // rooms are told apart by the presenter.
        singleTeamPresenter?.setRoomInfo(context, videoRoom?.getRoom_id(), videoRoom?.getCurrentHostId(), if (videoRoom?.isAudioPkMode() == true) "PkAudioRoom" else "PkVideoRoom",
                videoRoom?.getRecom_id(), videoRoom?.getRoomTitle())
        singleTeamPresenter?.fetchSingleTeamInfo()
    }


    fun hidWreath() {
        // The same SVGA view is looked up twice; its effect is stopped after hiding, so no
        // animation keeps running while it is gone.
        findViewById<ImageView>(R.id.iv_role).visibility = View.GONE
        findViewById<CustomSVGAImageView>(R.id.svgIv_manage).visibility = View.GONE
        findViewById<CustomSVGAImageView>(R.id.svgIv_manage).stopEffect()
    }

    fun hideBoostCupidEntryView() {
        binding?.findViewById<BoostCupidEntryView>(R.id.boostCupidEntryView)?.visibility = View.GONE
        binding?.findViewById<CustomSVGAImageView>(R.id.red_envelope_view)?.visibility = View.GONE
    }

    override fun joinSingleTeam() {
        singleTeamPresenter?.openJoinDialog()
    }

    override fun joinSingleTeamSuccess() {
        // The invite message is sent at most once per view instance and only when the room member
        // is a matchmaker; the flag is set only after the message is actually added, so a team
        // without paid-group or whitelist status can retry later.
        if (!hasSendJoinTeamSuccessMsg && videoRoom?.member?.is_matchmaker == true) {
            val id = videoRoom?.member?.id
            val singleTeamInfo = singleTeamPresenter?.teamInfo
            // The check uses the room member's id, which may be null when no member is set; the
            // presenter result decides whether to invite.
            if (singleTeamInfo?.isOpenPaidGroupOrInWhiteListRoom(id) == true) {
                val complete = CustomMsg().apply {
                    member = videoRoom?.member
                    msgType = CustomMsgType.UPDATE_GOLDEN_SINGLE_TEAM
                    // The title depends on the member's sex: 0 yields one wording, any other value
                    // including null yields the other.
                    content = "${(if (videoRoom?.member?.sex == 0) "月老" else "红娘")}邀请你升级单身团"
                }
                MessageBean<CustomMsg>().apply {
                    text = videoRoom?.room_id
                    msgType = MessageBean.MsgType.CUSTOM
                    payload = complete
                }.let { message ->
                    listener?.addMessage(message)
                }
                hasSendJoinTeamSuccessMsg = true
                SensorsTracker.trackAppEvent("付费单身团_邀请")
            }

        }
    }

    @SensorsDataInstrumented
    override fun onClick(view: View) {

        // Blind-date rooms block every click for non-presenters when enterRoom refuses; the click
        // is still reported to the auto-tracker before returning, since the normal path's tracking
        // call at the end is skipped.
        if (!isMePresenter && videoRoom?.isEvvaNixMode() == true && !LiveRoomLauncher.enterRoom(context)) {

            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            return
        }

        when (view.id) {

            cn.iyidui.R.id.image_blessed_bag -> {
                childFragmentManager?.let {
                    val dialog = MyBestFriendRalnoLinDialog().setOnData(videoRoom?.getRoom_id(), videoRoom?.getMode(), "1")
                    dialog.show(it, "MyBestFriendLuckyBagDialog")


                    SensorsTracker.trackViewWithTitle(SensorsTracker.getCurrentPageName(), "挚友福袋入口浮窗")
                }
            }
            cn.iyidui.R.id.layout_title -> clickCupidAvatar()
            cn.iyidui.R.id.image_invite -> {

                (AnalyticsSdk.getService(AnalyticsService::class.java) as LifecycleCallback?)?.bindCallback(ClickEvent("邀请"))
                // Audio hall rooms open the row-mic dialog; all other modes open the invite list,
                // which needs a non-null context.
                if (videoRoom?.isAudioHallMode() == true) {//音频大厅玩法，带出相关的弹框

                    if (childFragmentManager != null) {
                        // Owners and admins get the elevated variant of the row-mic dialog;
                        // everyone else gets the plain one.
                        val roomType = videoRoom?.isOwner(currentMember?.id) == true || videoRoom?.isAdminOfRoom(currentMember?.id) == true
                        PkLiveRowMicAndRoomDialog(mContext, null, roomType)
                                .show(childFragmentManager!!, "PkLiveRowMicAndRoomDialog")
                    }

                } else {

                    if (mContext != null) {
                        PkLiveInviteListDialog.showDialog(mContext!!, videoRoom)
                    }
                }
            }
            cn.iyidui.R.id.image_laughter -> listener?.onclickLaughter()
            cn.iyidui.R.id.image_hot -> clickHotBtn()
            cn.iyidui.R.id.image_pk -> clickPkBtn()
            cn.iyidui.R.id.image_right_rank -> {
                val intent = Intent(context, QuickPayWebViewActivity::class.java)
                // The right rank page is keyed by the seat-two member; if there is none the query
                // ends with "id=null".
                intent.putExtra("url", "${H5UrlConfig.pkRankUrl}?id=${videoRoom?.getSeatTwoMember()?.id}")
                context?.startActivity(intent)
            }
            cn.iyidui.R.id.image_left_rank -> {
                val intent = Intent(context, QuickPayWebViewActivity::class.java)
                // The left rank page is keyed by the current member id from the room.
                intent.putExtra("url", "${H5UrlConfig.pkRankUrl}?id=${videoRoom?.getCurrentMemberId()}")
                context?.startActivity(intent)
            }
            cn.iyidui.R.id.online_member_count_layout -> {

                childFragmentManager?.let {
                    PkRankListDialog(videoRoom).show(it, "PkRankListDialog")
                }
            }
            cn.iyidui.R.id.leftContributionView -> {
                //贡献榜，需要分两种情况，音频大厅玩法带出房主的贡献榜
                childFragmentManager?.let {
                    // In audio hall mode the left contribution list belongs to the room owner;
                    // otherwise it belongs to the current member id.
                    PkLiveAudienceListDialog(videoRoom, if (videoRoom?.isAudioHallMode() == true) videoRoom?.getOwner_member()?.id else videoRoom?.getCurrentMemberId(), PkLiveAudienceListDialog.getDefaultType()
                    ).show(it, "contributionDialog")
                }
            }
            cn.iyidui.R.id.rightContributionView -> {
                //贡献榜，带出编号为2的贡献榜
                childFragmentManager?.let {
                    PkLiveAudienceListDialog(videoRoom, videoRoom?.getSeatTwoMember()?.id, PkLiveAudienceListDialog.getDefaultType()
                    ).show(it, "contributionDialog")
                }
            }
            cn.iyidui.R.id.layout_rockets_gift -> clickRockets()
            cn.iyidui.R.id.ll_pk_lock -> {
                // Only owners and admins see the unlock prompt; other users' clicks do nothing
                // here.
                if (videoRoom?.isOwner(currentMember?.id) == true || videoRoom?.isAdminOfRoom(currentMember?.id) == true) {
                    //pk房间解锁弹框
                    CustomTextHintDialog(context).setTitleText("确认解锁吗？")
                            .setContentText("其他用户无需密码即可进入房间")
                            .setNegativeText("取消")
                            .setPositiveText("解锁")
                            .setOnClickListener(object : CustomTextHintDialog.DialogClickListener {
                                override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
                                    // Confirming submits type "2" with an empty password, so the
                                    // room opens without a password; the callback result is
                                    // ignored.
                                    PkAuthRepo().submitAuthInfo(context, videoRoom?.getLive_id(), videoRoom?.getRoom_id(), "2", "") { }
                                }

                                override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {

                                }

                            }).show()
                }

            }
            else -> {

            }
        }
        // Reports every click that gets past the early return, including ids matched by no branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    override fun onClickUpgradeSingleTeam(type: Int) {
        singleTeamPresenter?.onClickUpgrade(type)
    }

    override fun onClickAvatar(memberId: String?) {
        listener?.onClickShowDetailDialog(memberId)
    }

    override fun onClicksingleTeamMember(memberId: String?) {
        // Empty member ids and invalid contexts are ignored, so no detail page opens for them.
        if (!TextUtils.isEmpty(memberId) && ContextUtils.isValid(mContext)) {
            var roomId = videoRoom?.getRoom_id()
            // The navigator receives an empty string rather than null when the room has no id.
            if (roomId == null) {
                roomId = ""
            }
            val sourceMemberId = videoRoom?.getMember()?.member_id
            AppNavigator.openMemberDetailFromVideoRoom(mContext, memberId, "page_pk_dalsano_video_room", roomId, true, sourceMemberId, videoRoom?.getRecom_id())
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The relation runnable is removed and the event bus unregistered after destroy, so no
        // pending refresh runs against a detached view.
        destroy()
        removeCallbacks(refreshRelationRunnable)
        EventBusManager.unregister(this)
    }

    override fun onJumpToHalfRose() {
        // Stops before navigating when the context is null or its activity is no longer valid.
        if (context == null || !ActivityUtils.isValid(context)) {
            return
        }
        RoomTypeTracker.setLastValue("加入单身团")
        // An absent room id is passed as an empty string, with a price argument of 0.
        AppNavigator.buyRoseWithPrice(context, "page_live_video_room", videoRoom?.getRoom_id() ?: "", 0)
    }
}
