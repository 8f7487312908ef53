package com.daltavia.ui.live.video.widget.view

import android.view.View
import android.widget.TextView
import app.AppUtils
import cn.iyidui.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.ui.gift.widget.SendGiftsView.GiftMode
import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.live.group.model.SyriVel
import com.daltavia.ui.live.pk_dalsano.dialog.BaseBottomDialogFragment
import com.daltavia.ui.live.video.bean.LiveMemberDetailUI
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.FriendRelationshipBean
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.message.activity.RelationshipEscalationActivity
import app.common2.ToastUtil
import kl.ApiCallback
import me.daltavia.databinding.DialogLiveMemberDetailBinding
import app.misc.VideoInviteManager
import app.room.RoomKind
import app.util5.AppNavigator

/**
 * Bottom sheet showing a member's details in a live room, where the actions offered depend on
 * mSource and mModel.
 */
class LiveMemberDetailDialog : BottomSheetDialogFragment() {

    companion object {
        private const val KEY_TEAM_SMALL_TEAM = "small_team"
        /**
         * Internal because it is also passed on as the source page when the member or gift-wall
         * page opens from a small-team room.
         */
        internal const val KEY_TEAM_SMALL_TEAM_ROOM = "small_team_room"
    }

    enum class DetailMode {
        VIDEO, TEAM_VIDEO, RECOMMEND_MEMBER, RECOMMEND_HOOK_MEMBER
    }

    interface MemberActionListener {
        fun onClickAddFriend(member: V2Member?, add: Boolean)
        fun onClickFollow(member: V2Member?, follow: Boolean)
        fun onClickGift(member: V2Member?, mode: String?, type: GiftMode? = null)
        fun onClickMember(member: V2Member?)
        fun onClickSyriVelExit(syriVel: SyriVel?)
        fun onSyriVelClick(syriVel: SyriVel?)
    }

    private var mBinding: DialogLiveMemberDetailBinding? = null
    /**
     * Defaults to TEAM_VIDEO, so the recommend-specific page names and fromChat logic apply only
     * when a RECOMMEND mode is set.
     */
    private var mModel: DetailMode = DetailMode.TEAM_VIDEO
    private var mPageFrom: String? = null
    internal var mTargetMember: V2Member? = null
    internal var mLiveInfo: LiveMemberDetailUI? = null
    /**
     * Compared against literal source keys ("seven_room", "pk_room", "video_room",
     * KEY_TEAM_SMALL_TEAM). An unmatched value takes each else branch.
     */
    private var mSource: String = ""
    internal var mTargetId: String? = null
    internal var mRoomId: String? = null
    internal var currentMember: CurrentMember? = null
    private var syriVel: SyriVel? = null
    private var mBosomFriend: FriendRelationshipBean? = null
    private var mSevenRoom: Room? = null

    /**
     * Shows the loading view while a request runs. The dialog then closes once the request ends,
     * whichever way it ends.
     */
    inner class LoadingCallback : ApiCallback<Any> {
        override fun onStart() {
            mBinding?.loadingW0?.show()
        }

        /**
         * onFinish is the single place the sheet closes for this request. The showing check avoids
         * dismissing a dialog that is already gone.
         */
        override fun onFinish() {
            mBinding?.loadingW0?.hide()
            if (isDialogShowing()) {
                dismiss()
            }
        }

        override fun onError(error: String) {
        }

        override fun onSuccess(response: Any) {
        }
    }

    private fun initListener() {
        mBinding?.run {
            root.setOnClickListener { onClick4(this@LiveMemberDetailDialog, it) }
            relativeR0.setOnClickListener { onClick5(it) }
            stateLinearQ0.setOnClickListener { onClick6(it) }
            stateTextJ0.setOnClickListener { onClick7(this@LiveMemberDetailDialog, it) }
            stateTextX0.setOnClickListener { onClick9(this@LiveMemberDetailDialog, it) }
            // Small-team rooms use their own mic check. Other sources toggle the mic directly.
            stateTextC0.setOnClickListener {
                if (mSource == KEY_TEAM_SMALL_TEAM) {
                    checkSwitchSyriVelMic()
                } else {
                    switchMic()
                }
                // The label is read before dismiss() so the event carries the text shown at the
                // time of the click.
                mutualClickTemplate("${stateTextC0.text}_${getLiveRoleSensor()}")
                dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            // Same behaviour as stateTextC0, so the two stay interchangeable for whichever one the
            // layout shows.
            stateTextB0.setOnClickListener {
                if (mSource == KEY_TEAM_SMALL_TEAM) {
                    checkSwitchSyriVelMic()
                } else {
                    switchMic()
                }
                mutualClickTemplate("${stateTextB0.text}_${getLiveRoleSensor()}")
                dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            imageS0.setOnClickListener {
                when (mSource) {
                    "seven_room" -> openPopupMenuSeven()
                    "pk_room" -> openPopupMenuPK()
                    KEY_TEAM_SMALL_TEAM -> openPopupMenuSyriVel()
                    else -> openPopupMenu()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            stateTextY0.setOnClickListener {
                AppUtils.jumpToReportCenter(context, mTargetMember, "2", mRoomId)
                mutualClickTemplate("举报_${getLiveRoleSensor()}")
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            stateTextF0.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    // The room kind sent with the upgrade depends on the source. For pk_room it
                    // comes from mLiveInfo and may be null. Other unmatched sources send an empty
                    // string.
                    val type = when (mSource) {
                        "video_room" -> RoomKind.MATCHING_ROOM.code
                        "pk_room" -> mLiveInfo?.mMode
                        KEY_TEAM_SMALL_TEAM -> RoomKind.SMALL_TEAM.code
                        else -> ""
                    }
                    RelationshipEscalationActivity.start(context, mTargetMember?.id, mBosomFriend?.category, type, mRoomId)
                    mutualClickTemplate("挚友升级_${getLiveRoleSensor()}")
                    dismiss()
                }
            })
            // Unlike the avatar click, this does not dismiss the sheet. It passes true as the last
            // argument to the navigator.
            stateConstraintG0.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    when {
                        mSource == KEY_TEAM_SMALL_TEAM -> {
                            AppNavigator.openMemberDetailWithRelation(
                                context,
                                mTargetMember?.id,
                                KEY_TEAM_SMALL_TEAM_ROOM,
                                null,
                                mTargetMember,
                                true
                            )
                        }
                        mSource == "seven_room" -> {
                            gotoMemberDetailBySeven(true)
                        }
                        else -> {
                            // Recommend modes override mPageFrom so the detail page sees where the
                            // recommendation came from.
                            val sourcePage = when {
                                DetailMode.RECOMMEND_MEMBER == mModel -> "video_recommend_member"
                                DetailMode.RECOMMEND_HOOK_MEMBER == mModel -> "video_recommend_hook_member_from_video"
                                else -> mPageFrom
                            }
                            // fromChat is true only in a recommend mode and only when textK0
                            // currently shows the chat label. In any other mode it is false
                            // whatever the text says.
                            val fromChat = textK0.text?.toString()?.contains(getString(R.string.daltavia_dialog_manage_chat)) == true
                                    && (DetailMode.RECOMMEND_MEMBER == mModel || DetailMode.RECOMMEND_HOOK_MEMBER == mModel)
                            AppNavigator.openMemberDetailWithOptions(
                                context, mTargetMember?.id, sourcePage, mRoomId, fromChat,
                                mLiveInfo?.recomId, mLiveInfo?.matchmakerIdM, true
                            )
                        }
                    }
                    mutualClickTemplate("挚友墙_${getLiveRoleSensor()}")
                }
            })
            // Opens the same pages as stateConstraintG0 but without the trailing true argument,
            // and it closes the sheet afterwards.
            avatarH0.avatarImage?.setOnClickListener {
                when {
                    mSource == KEY_TEAM_SMALL_TEAM -> {
                        AppNavigator.openMemberDetailWithRelation(
                            context,
                            mTargetMember?.id,
                            KEY_TEAM_SMALL_TEAM_ROOM,
                            null,
                            mTargetMember
                        )
                    }
                    mSource == "seven_room" -> {
                        gotoMemberDetailBySeven()
                    }
                    else -> {
                        val sourcePage = when {
                            DetailMode.RECOMMEND_MEMBER == mModel -> "video_recommend_member"
                            DetailMode.RECOMMEND_HOOK_MEMBER == mModel -> "video_recommend_hook_member_from_video"
                            else -> mPageFrom
                        }
                        val fromChat = textK0.text?.toString()?.contains(getString(R.string.daltavia_dialog_manage_chat)) == true
                                && (DetailMode.RECOMMEND_MEMBER == mModel || DetailMode.RECOMMEND_HOOK_MEMBER == mModel)
                        AppNavigator.openMemberDetailWithOptions(
                            context,
                            mTargetMember?.id,
                            sourcePage,
                            mRoomId,
                            fromChat,
                            mLiveInfo?.recomId,
                            mLiveInfo?.matchmakerIdM
                        )
                    }
                }
                mutualClickTemplate("头像_${getLiveRoleSensor()}")
                dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            stateConstraintI0.setOnClickListener {
                // Nothing is opened while the fragment has no manager, though the click is still
                // tracked.
                fragmentManager?.also {
                    // Precedence is recommend mode first, then source, then mPageFrom.
                    val sourcePage = when {
                        DetailMode.RECOMMEND_MEMBER == mModel -> "video_recommend_member"
                        DetailMode.RECOMMEND_HOOK_MEMBER == mModel -> "video_recommend_hook_member_from_video"
                        else -> when (mSource) {
                            KEY_TEAM_SMALL_TEAM -> KEY_TEAM_SMALL_TEAM_ROOM
                            "seven_room" -> when {
                                mSevenRoom?.isCurrentMode(Room.Mode.VIDEO) == true -> "page_audio_seven_live"
                                mSevenRoom?.isCurrentMode(Room.Mode.SEVEN_BLIND_DATE) == true -> "page_audio_seven_blind_date"
                                mSevenRoom?.isCurrentMode(Room.Mode.AUDIO_BLIND_DATE) == true -> "page_audio_blind_date"
                                else -> "page_live_love_room"
                            }
                            else -> mPageFrom
                        }
                    }
                    val fragment: BaseBottomDialogFragment = VideoGiftWallDialog(mTargetId, sourcePage)
                    // The gift wall takes 78% of the screen height.
                    fragment.setHeightPercent(0.78f)
                    fragment.show(it, "showVideoGiftWallDialog")
                    mutualClickTemplate("礼物墙_${getLiveRoleSensor()}")
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            stateTextC.setOnClickListener {
                inviteElope()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            textS0.setOnClickListener {
                if (mSource == KEY_TEAM_SMALL_TEAM) {
                    // Whether to leave the mic or invite onto it is decided from the label
                    // currently on the manage button. Changing that label string changes the
                    // branch taken. This needs the fragment view to exist.
                    val text = view!!.findViewById<TextView>(me.daltavia.R.id.daltavia_dialog_manage_live).text.toString()
                    if (text == getString(R.string.live_group_dialog_exit_mic)) {
                        val checkSevenKTVModeFlag = syriVel?.checkMode(SyriVel.KTV_MODE) == true
                        // In KTV mode, removing someone other than yourself gets the KTV-specific
                        // dialog. Removing yourself, or removing anyone outside KTV mode, gets the
                        // plain exit dialog.
                        if (checkSevenKTVModeFlag && currentMember?.id != mTargetId) {
                            showExitKTVMicDialog()
                        } else {
                            showExitMicDialog()
                        }
                        mutualClickTemplate("下麦_${getLiveRoleSensor()}")
                    } else {
                        inviteSyriVelMic()
                        mutualClickTemplate("邀请上麦_${getLiveRoleSensor()}")
                    }
                } else {
                    // Nothing is sent when mTargetMember is null. The event below is still
                    // reported and the sheet still closes.
                    mTargetMember?.run {
                        // currentMember must be set before this click outside small-team rooms.
                        if (!allIsCupidOrSameSex(context, currentMember!!)) {
                            // Seven rooms send "room" as the intimacy flag. Every other
                            // non-small-team source sends "team".
                            val intimacyFlag = when (mSource) {
                                "seven_room" -> "room"
                                else -> "team"
                            }
                            // LoadingCallback closes this sheet when the invite request finishes.
                            // The sheet is also dismissed right after this branch.
                            VideoInviteManager(this@LiveMemberDetailDialog.context, mPageFrom)
                                .inviteWithPermission(
                                    this@run,
                                    null,
                                    intimacyFlag,
                                    mRoomId,
                                    LoadingCallback()
                                )
                        } else {
                            ToastUtil.showResId(R.string.daltavia_live_toast_member_detail)
                        }
                    }
                    mutualClickTemplate("邀请相亲_${getLiveRoleSensor()}")
                }
                dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            linearN0.setOnClickListener { onClick21(this@LiveMemberDetailDialog, it) }
            textG0.setOnClickListener { onClick22(this@LiveMemberDetailDialog, it) }
            imageL0.setOnClickListener { onClick23(this@LiveMemberDetailDialog, it) }
            stateLinearO0.setOnClickListener { onClick24(this@LiveMemberDetailDialog, it) }
            imageY0.setOnClickListener { onClick25(this@LiveMemberDetailDialog, it) }
            textZ0.setOnClickListener { onClick26(this@run, this@LiveMemberDetailDialog, it) }
            textA1.setOnClickListener { onClick27(this@LiveMemberDetailDialog, it) }
            textB1.setOnClickListener { onClick29(this@LiveMemberDetailDialog, it) }
            stateTextO.setOnClickListener { onClick30(this@LiveMemberDetailDialog, it) }
            stateTextK0.setOnClickListener { onClick31(this@LiveMemberDetailDialog, it) }
        }
    }

}
