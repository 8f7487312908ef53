package com.daltavia.ui.live.video.widget.view

import android.content.Intent
import android.view.View
import gift.apm.PageNameHolder
import callback.ApiCallback
import cn.iyidui.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.ui.gift.widget.GiftRoomType
import com.daltavia.ui.gift.widget.SendGiftsView
import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.live.brand.GiftPanelH5Bean
import com.daltavia.ui.live.group.model.SyriVel
import com.daltavia.ui.live.video.bean.LiveMemberDetailUI
import com.daltavia.ui.live.video.bean.VideoInvite
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.message.activity.RelationshipActivity
import com.daltavia.ui.webview.DetailWebViewActivity
import app.common2.ToastUtil
import event.ClickEvent
import app.live2.SendGiftParamHelper
import java.net.URLEncoder
import app.talnotro.LiveRoomLauncher
import app.live.listener.ActionCallback
import app.live.listener.DialogButtonType
import me.daltavia.databinding.DialogLiveMemberDetailBinding
import app.util5.AppNavigator
import app.report.ReportManager
import app.room.RoomKind
import app.analytics2.RoomTypeTracker
import sensors.SensorsTracker
import app.analytics3.AnalyticsSdk
import app.sensors.AnalyticsService

/**
 * Member info card shown in live rooms. mSource selects the path: "small_team" uses
 * MemberActionListener, other sources use ActionCallback.
 */
class LiveMemberDetailDialog : BottomSheetDialogFragment() {

    enum class DetailMode {
        VIDEO,
        TEAM_VIDEO,
        RECOMMEND_MEMBER,
        RECOMMEND_HOOK_MEMBER
    }

    companion object

    private var mTargetId: String? = null
    private var mRoomId: String? = null
    private var mSource: String = ""
    private var mTargetMember: V2Member? = null
    private var mLiveInfo: LiveMemberDetailUI? = null
    private var currentMember: CurrentMember? = null
    private var callBack: ActionCallback<Any?, Any>? = null
    private var reportModule: ReportManager? = null
    /**
     * Receives card actions when the card is opened from a small team.
     */
    interface MemberActionListener {
        fun onClickMember(member: V2Member?)
        fun onClickAddFriend(member: V2Member?, isRelationing: Boolean)
        fun onClickFollow(member: V2Member?, isRelationing: Boolean)
        fun onClickGift(
            member: V2Member?,
            clickReason: String,
            mode: SendGiftsView.GiftMode? = null
        )

        fun onSyriVelClick(syriVel: SyriVel?)
        fun onClickSyriVelExit(syriVel: SyriVel?)
    }

    private var onClickSyriVelListener: MemberActionListener? = null
    private var syriVel: SyriVel? = null
    private var mGiftPanelH5Bean: GiftPanelH5Bean? = null
    private var mSevenRoom: Room? = null

    //去打赏
    private class onSendGiftClick internal constructor(private val f: LiveMemberDetailDialog) : View.OnClickListener {
        override fun onClick(v: View) {
            // "small_team" routes the gift action to the MemberActionListener; every other source
            // goes through the ActionCallback with GIVE_GIFT.
            if (f.mSource == "small_team") {
                RoomTypeTracker.setLastValue(
                    RoomTypeTracker.ClickEvent.INFO_CARD_GIFT
                        .prefix + if (f.syriVel != null) f.syriVel!!.getSensorsPayEventRole(f.mTargetId) else null
                )
                PageNameHolder.setCurrentPage(PageNameHolder.ApmPageType.INFO_CARD_SEND_GIFT.value)
                val listener: MemberActionListener? = f.onClickSyriVelListener
                if (listener != null) {
                    listener.onClickGift(f.mTargetMember, "sendgift")
                }
            } else {
                val callBack: ActionCallback<Any?, Any>? = f.callBack
                if (callBack != null) {
                    callBack.onAction(DialogButtonType.GIVE_GIFT, null, f.mTargetMember, 0)
                }
                RoomTypeTracker.setLastValue(
                    RoomTypeTracker.ClickEvent.INFO_CARD_GIFT
                        .prefix + if (f.mLiveInfo != null) f.mLiveInfo!!.sensorsRole else null
                )
                PageNameHolder.setCurrentPage(PageNameHolder.ApmPageType.INFO_CARD_SEND_GIFT.value)
            }
            // Tracking runs before dismiss so getLiveRoleSensor still reads this dialog's state.
            f.mutualClickTemplate("送TA礼物_" + f.getLiveRoleSensor())
            f.dismiss()
        }
    }

    //@
    private class onAtClick internal constructor(private val f: LiveMemberDetailDialog) : View.OnClickListener {
        override fun onClick(v: View) {
            if (f.mSource == "small_team") {
                val listener: MemberActionListener? = f.onClickSyriVelListener
                if (listener != null) {
                    listener.onClickMember(f.mTargetMember)
                }
            } else {
                val callBack: ActionCallback<Any?, Any>? = f.callBack
                if (callBack != null) {
                    callBack.onAction(DialogButtonType.AT, null, f.mTargetMember, 0)
                }
            }
            f.dismiss()
            f.mutualClickTemplate("@TA_" + f.getLiveRoleSensor())
        }
    }

    //取消
    private class onCancelClick internal constructor(private val f: LiveMemberDetailDialog) : View.OnClickListener {
        override fun onClick(v: View) {
            f.dismiss()
        }
    }

    //去守护榜
    private class onGuardRankClick internal constructor(private val f: LiveMemberDetailDialog) : View.OnClickListener {
        override fun onClick(v: View) {
            if (f.mSource == "small_team") {
                AppNavigator.openGiftDetail(
                    f.requireContext(),
                    f.mTargetId,
                    GiftRoomType.SyriVel.value,
                    if (f.syriVel != null) f.syriVel!!.small_team_id else null
                )
            } else {
                AppNavigator.openGiftDetailWithScene(
                    f.requireContext(),
                    f.mTargetId,
                    if (f.mLiveInfo != null) f.mLiveInfo!!.giftSceneType else null,
                    f.mRoomId,
                    if (f.mLiveInfo != null) f.mLiveInfo!!.recomId else null
                )
            }
            f.mutualClickTemplate("守护榜_" + f.getLiveRoleSensor())
            f.dismiss()
        }
    }

    //vip标识
    private class onVipFlagClick internal constructor(private val f: LiveMemberDetailDialog) : View.OnClickListener {
        override fun onClick(v: View) {
            // The VIP event depends on where the card was opened; an unknown source sends an empty
            // event.
            val vipSensorsEvent: String? = when (f.mSource) {
                "video_room" -> RoomTypeTracker.ClickEvent.CLICK_THREE_ROOM_INFO_CARD_VIP_FLAG
                    .value
                "seven_room" -> if (f.mSevenRoom != null && f.mSevenRoom!!.isCurrentMode(Room.Mode.AUDIO_BLIND_DATE) || f.mSevenRoom != null && f.mSevenRoom!!.isCurrentMode(
                        Room.Mode.SWEET_HEART
                    )
                ) RoomTypeTracker.ClickEvent.CLICK_AUDIO_ROOM_INFO_CARD_VIP_FLAG
                    .value else if (f.mSevenRoom != null && f.mSevenRoom!!.isCurrentMode(Room.Mode.SEVEN_BLIND_DATE)) RoomTypeTracker.ClickEvent.CLICK_SEVEN_ROOM_INFO_CARD_VIP_FLAG
                    .value else RoomTypeTracker.ClickEvent.CLICK_ANGLE_ROOM_INFO_CARD_VIP_FLAG
                    .value
                "pk_room" -> RoomTypeTracker.ClickEvent.CLICK_PK_ROOM_INFO_CARD_VIP_FLAG
                    .value
                "small_team" -> RoomTypeTracker.ClickEvent.CLICK_SMALL_TEAM_CARD_INFO_VIP_FLAG
                    .value
                else -> ""
            }
            AppNavigator.gotoBuyVipWithLaunch(f.context, null, vipSensorsEvent)
            SensorsTracker.trackViewWithTitle(SensorsTracker.getCurrentPageName(), "vip标识")
        }
    }

    //去直播间
    private class onVisitRoomClick internal constructor(private val mFragment: LiveMemberDetailDialog, binding: DialogLiveMemberDetailBinding) :
        View.OnClickListener {
        private val binding: DialogLiveMemberDetailBinding

        init {
            this.binding = binding
        }

        override fun onClick(v: View) {
            // The label text itself decides the action: only when it reads "去TA直播间" is a room
            // entered; any other label just closes the dialog.
            if (binding.textLiveRoom.text == "去TA直播间") {
                // While the current user is linked on mic in this video room (inVideoRoomMe),
                // entering another room is refused with a toast instead.
                if (mFragment.mLiveInfo != null && mFragment.mLiveInfo!!.inVideoRoomMe) {
                    ToastUtil.showText("正在连麦中，不能进入其他直播间")
                } else {
                    LiveRoomLauncher.enterRoom(
                        mFragment.context,
                        if (mFragment.mTargetMember != null && mFragment.mTargetMember!!.live_status != null) mFragment.mTargetMember!!.live_status.scene_id else null,
                        mFragment.mTargetMember?.live_status?.scene_type?.value ?: mFragment.mLiveInfo?.mMode
                    )
                }
            }
            mFragment.dismiss()
        }
    }

    //购买花环
    private class onBuyWreathClick internal constructor(private val f: LiveMemberDetailDialog) : View.OnClickListener {
        override fun onClick(v: View) {
            val model: SensorsModel = SensorsModel.build()
                .mutual_click_type("点击")
                .mutual_object_type("member")
                .element_content("购买花环")
            SensorsTracker.trackSensorsEvent("mutual_click_template", model)
            if (f.mSource == "small_team") {
                val listener: MemberActionListener? = f.onClickSyriVelListener
                if (listener != null) {
                    listener.onClickGift(f.mTargetMember, "sendgift", SendGiftsView.GiftMode.AVATAR)
                }
            } else {
                val callBack: ActionCallback<Any?, Any>? = f.callBack
                if (callBack != null) {
                    callBack.onAction(
                        DialogButtonType.GIVE_GIFT_WREATH,
                        f.getString(R.string.video_member_manage_wreath_des),
                        f.mTargetMember,
                        0
                    )
                }
            }
            // dismissAllowingStateLoss is used so closing after handing off to the callback does
            // not fail if state has already been saved.
            f.dismissAllowingStateLoss()
        }
    }

    //更新花环
    private class onUpdateWreathClick internal constructor(private val f: LiveMemberDetailDialog) : View.OnClickListener {
        override fun onClick(v: View) {
            val model: SensorsModel = SensorsModel.build()
                .mutual_click_type("点击")
                .mutual_object_type("member")
                .element_content("更新花环")
            SensorsTracker.trackSensorsEvent("mutual_click_template", model)
            // Without a gift panel bean no page opens; the dialog is still dismissed.
            if (f.mGiftPanelH5Bean != null) {
                val sourcePageEnum: String = f.mGiftPanelH5Bean!!.mSceneViewType.pageName
                val page: String? = SendGiftParamHelper.getSourcePage(sourcePageEnum, null)
                val pageEnum: String = f.mGiftPanelH5Bean!!.mSceneViewType.pageName
                val category: String? =
                    SendGiftParamHelper.getBoxCategoryValue(pageEnum, f.mGiftPanelH5Bean!!.mBoxCategory)
                val recomId: String? = SendGiftParamHelper.getRecommendId(f.mGiftPanelH5Bean!!.scene)
                // Only the situation value is URL-encoded as UTF-8 here; the other parameters go
                // to buildSkinH5Url as they are, with nulls turned into empty strings.
                val situation: String = URLEncoder.encode(
                    SendGiftParamHelper.getSituation(f.mGiftPanelH5Bean!!.mBoxCategory),
                    "utf-8"
                )
                val giftPanelUrl: String? = AppNavigator.buildSkinH5Url(
                    page ?: "",
                    f.mGiftPanelH5Bean!!.mSceneId,
                    category ?: "",
                    recomId ?: "",
                    situation
                )
                val intent = Intent(f.context, DetailWebViewActivity::class.java)
                // A title type of -1 and the panel bean are passed along so the web page can
                // rebuild the gift panel context.
                intent.putExtra("webpage_title_type", -1)
                intent.putExtra("url", giftPanelUrl)
                intent.putExtra("h5_gift_panel_param", f.mGiftPanelH5Bean)
                f.startActivity(intent)
            }
            f.dismissAllowingStateLoss()
        }
    }

    //绑定挚友
    private class onBindFriendClick internal constructor(private val f: LiveMemberDetailDialog) : View.OnClickListener {
        override fun onClick(v: View) {
            val doPage: String =
                if (f.mSource == "small_team") "小队" else f.mLiveInfo?.getdotPage ?: ""
            val analyticsService: AnalyticsService? = AnalyticsSdk.getService(AnalyticsService::class.java)
            analyticsService?.bindCallback(ClickEvent("绑挚友", doPage))
            // pk_room passes the live mode as room kind, which may be null; unknown sources pass
            // an empty string.
            val roomKind: String? = when (f.mSource) {
                "video_room" -> RoomKind.MATCHING_ROOM.value
                "pk_room" -> if (f.mLiveInfo != null) f.mLiveInfo!!.mMode else null
                "small_team" -> RoomKind.SMALL_TEAM.value
                else -> ""
            }
            RelationshipActivity.Companion.launch(f.context, f.mTargetId, roomKind, f.mRoomId)
            f.mutualClickTemplate("绑定挚友_" + f.getLiveRoleSensor())
            f.dismiss()
        }
    }

    //嘉宾个人信息
    private class onGuestInfoClick internal constructor(private val f: LiveMemberDetailDialog) : View.OnClickListener {
        override fun onClick(v: View) {
            f.showGuestInfoDialog()
        }
    }

    //关闭弹窗
    private class onDismissClick internal constructor(private val f: LiveMemberDetailDialog) : View.OnClickListener {
        override fun onClick(v: View) {
            f.dismiss()
        }
    }

    //点击不做处理
    private class onNoopClickFirst internal constructor() : View.OnClickListener {
        override fun onClick(v: View) {
        }
    }

    //点击不做处理
    private class onNoopClickSecond internal constructor() : View.OnClickListener {
        override fun onClick(v: View) {
        }
    }

    //下麦
    private class onOffStageClick internal constructor(private val f: LiveMemberDetailDialog) : View.OnClickListener {
        override fun onClick(v: View) {
            if (f.mSource == "small_team") {
                // In KTV mode, taking someone other than the current member off mic uses the KTV
                // exit dialog; removing oneself, or any other mode, uses the plain exit dialog.
                if (f.syriVel != null && f.syriVel!!.checkMode(SyriVel.Companion.KTV_MODE) && f.currentMember?.id != f.mTargetId
                ) {
                    f.showExitKTVMicDialog()
                } else {
                    f.showExitMicDialog()
                }
                SensorsTracker.trackViewWithTitle("小队直播间", "下麦")
            } else if (f.mSource == "seven_room") {
                f.showOffStageDialogSeven()
            } else {
                f.showOffStageDialog()
            }
        }
    }

    //举报
    private class onReportClick internal constructor(private val f: LiveMemberDetailDialog) : View.OnClickListener {
        override fun onClick(v: View) {
            // "0" is sent when no invite or living member matches the target.
            var videoInviteId = "0"
            if (f.mSource == "video_room") {
                // The male invite is checked first; the female invite is only looked up when no
                // male invite matches mTargetId.
                val inviteMale: VideoInvite? = f.mLiveInfo?.getInviteMale(f.mTargetId)
                if (inviteMale != null) {
                    videoInviteId = inviteMale.video_invite_id
                } else {
                    val inviteFemale: VideoInvite? = f.mLiveInfo?.getInviteFemale(f.mTargetId)
                    if (inviteFemale != null) {
                        videoInviteId = inviteFemale.video_invite_id
                    }
                }
            } else if (f.mSource == "seven_room" && f.mSevenRoom != null && f.mSevenRoom!!.living_members != null) {
                // For seven rooms the report id is the member id itself, taken from the living
                // member whose id equals mTargetId.
                for (member in f.mSevenRoom!!.living_members.values) {
                    if (member.id == f.mTargetId) {
                        videoInviteId = member.id
                    }
                }
            }
            // The report source names which id kind videoInviteId holds: a room live member for
            // seven rooms, a video invite otherwise.
            val reportSource: String =
                if (f.mSource == "seven_room") "RoomsLiveMember" else "VideoInvite"
            if (f.mSource == "seven_room") {
            }
            // Without a reportModule no report dialog appears, but the card still closes.
            if (f.reportModule != null) {
                f.reportModule?.showReportProstitutionDialog(
                    f.mTargetId,
                    reportSource,
                    videoInviteId,
                    "三方视频涉黄",
                    null
                )
            }
            f.dismiss()
        }
    }

    // 请求期间显示加载框，结束后关闭弹窗
    inner class LoadingCallback : ApiCallback<Any> {
        override fun onStart() {
            // mBinding may be null once the view is gone, so each access is guarded.
            if (mBinding != null && mBinding!!.loading != null) {
                mBinding!!.loading.show()
            }
        }

        override fun onFinish() {
            if (mBinding != null && mBinding!!.loading != null) {
                mBinding!!.loading.hide()
            }
            if (isDialogShowing()) {
                dismiss()
            }
        }

        override fun onSuccess(`object`: Any) {
        }

        override fun onError(error: String) {
        }
    }

}
