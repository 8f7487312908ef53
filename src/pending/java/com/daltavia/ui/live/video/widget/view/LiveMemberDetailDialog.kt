package com.daltavia.ui.live.video.widget.view

import abtest.ABTestHelper
import app.analytics2.RoomTypeTracker
import analytics.SensorsTracker
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import api.ApiCallback
import gift.apm.PageNameHolder
import cn.iyidui.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.config.ConfigurationModel
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.getButtonText
import com.daltavia.model.ext.getStageMemberSeat
import com.daltavia.ui.base.view.CustomNoTitleDialog
import com.daltavia.ui.base.view.CustomTextDialog
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.gift.widget.GiftPageType
import com.daltavia.ui.gift.widget.GiftRoomType
import com.daltavia.ui.gift.widget.SendGiftsView
import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.live.audio.view.ChooseSweetheartDialog
import com.daltavia.ui.live.base.view.GuestInfoDialog
import com.daltavia.ui.live.blessed_bag.RalnoLinManage
import com.daltavia.ui.live.blessed_bag.bean.RalnoLinBean
import com.daltavia.ui.live.brand.GiftPanelH5Bean
import com.daltavia.ui.live.group.model.SyriVel
import com.daltavia.ui.live.video.bean.LiveMemberDetailUI
import com.daltavia.ui.live.video.manager.LiveMemberDetailDialogViewModel
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.FriendRelationshipBean
import com.daltavia.ui.me.bean.RelationshipStatus
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.view.common.CustomLoadingButton
import listener.ActionCallback
import app.live.listener.DialogButtonType
import logger.Logger
import me.daltavia.databinding.DialogLiveMemberDetailBinding
import app.message.ConversationHelper
import relationship.RelationshipButtonManager
import app.report.ReportManager
import toast.ToastUtils
import utils.ActivityUtils

class LiveMemberDetailDialog : BottomSheetDialogFragment() {
    private val TAG: String = LiveMemberDetailDialog::class.java.simpleName

    // 数据相关
    private var callBack: ActionCallback<Any, Any>? = null
    private var onClickSyriVelListener: MemberActionListener? = null
    private var mBosomFriend: FriendRelationshipBean? = null
    private var ralnoLin: RalnoLinBean? = null
    private var configuration: ConfigurationModel? = null
    private var mGiftPanelH5Bean: GiftPanelH5Bean? = null

    // ui相关
    private var mBinding: DialogLiveMemberDetailBinding? = null
    private var mBehavior: BottomSheetBehavior<FrameLayout>? = null
    private var mABTextColor: Int? = null

    // common
    private var reportModule: ReportManager? = null
    private var ralnoLinManage: RalnoLinManage = RalnoLinManage()
    private var relationshipButtonManager: RelationshipButtonManager? = null

    private var guestInfoDialog: GuestInfoDialog? = null
    private var exitMicDialog: CustomTextHintDialog? = null
    private var offStageDialog: CustomTextDialog? = null
    private var kickOutDialog: CustomTextDialog? = null
    private var kickOutKTVDialog: CustomNoTitleDialog? = null
    private var exitKTVMicDialog: CustomNoTitleDialog? = null
    private var chooseSweetheartDialog: ChooseSweetheartDialog? = null

    private var mModel = DetailMode.TEAM_VIDEO
    private var mABButtonEnable = true

    @JvmField
    var currentMember: CurrentMember? = null

    @JvmField
    var mTargetMember: V2Member? = null

    @JvmField
    var mTargetId: String? = null

    @JvmField
    var mRoomId: String? = null

    @JvmField
    var mLiveInfo: LiveMemberDetailUI? = null
    private var mSevenRoom: Room? = null
    private var mPageFrom: String? = null
    private var syriVel: SyriVel? = null
    private var mActionST = ""
    private var isMePresenter = false // 当前用户是否是 主持人
    private var isPresenterSevenRoom = false // 主持人是否是社区直播间的主持人
    private var isMeManager = false // 当前用户是否是 管理员
    private var isGag = false // 麦位是否被禁麦
    private var showScene = 0 // 小队玩法使用
    var mViewModel: LiveMemberDetailDialogViewModel? = null
    @JvmField
    var v3Config: V3Configuration? = null
    private var mSource = ""
    private var sceneType: GiftPageType? = null

    private fun checkSwitchSyriVelMic() {
        val isSinging = !StringUtils.isEmpty(syriVel?.ktv?.program?.id) // 是否在K歌
        val isLiveMember = syriVel?.getSTLiveMemberWithId(mTargetMember?.id) != null // 是否是会员
        val isTargetSinger = syriVel?.isSingerById(mTargetMember?.id) ?: false // 是否是麦上轮唱模式演唱者
        val isTargetPlayer = syriVel?.isPlayerById(mTargetMember?.id) ?: false // 是否是玩游戏的用户
        Logger.d(TAG, "checkSwitchSyriVelMic :: isSinging = $isSinging, isLiveMember = $isLiveMember, isTargetSinger = $isTargetSinger, isTargetPlayer = $isTargetPlayer")
        // 若在K歌中，限制用户打开自己的麦
        val isCloseMic = !(syriVel?.can_speak?.contains(mTargetMember?.id) ?: false)
        // A muted member who is not the current round singer may not be unmuted while a song is
        // playing; non-members fall through and can still be toggled.
        if (isCloseMic && isSinging && isLiveMember && !isTargetSinger) {
            ToastUtils.toastNow(R.string.live_group_toast_limit_open_mic)
            return
        } else if (!isCloseMic && (syriVel?.checkMode(SyriVel.MUSIC_MODE) == true) && isTargetPlayer) {
            // 若在玩游戏中，限制用户关闭其他会员的麦
            ToastUtils.toastNow(R.string.live_group_toast_limit_close_target_mic)
            // Both guards return before any request, so a blocked toggle only shows a toast and
            // leaves the dialog open.
            return
        }
        switchSyriVelMic(if (isCloseMic) 1 else 0)
    }

    private fun clickAddFriend(text: String?, targetId: String) {
        // The branch is chosen by comparing the button's visible text against localized strings,
        // so any change to those string resources or to getButtonText must keep them identical or
        // the click falls through to postSuperLike.
        if (text == getString(R.string.daltavia_detail_send_msg)) {
            ConversationHelper.jumpToChat(context, targetId)

            if (mSource == SOURCE_SMALL_TEAM) {
                SensorsTracker.setSource("小队直播间", "小队直播间")
            }

            // 发消息
            mutualClickTemplate("发消息_${getLiveRoleSensor()}")
        } else if (text == getString(R.string.daltavia_detail_send_gift_add_friend)) {
            if (mSource == SOURCE_SMALL_TEAM) {
                // The tracker value is the click event prefix followed directly by the target's
                // pay role, with no separator; a null syriVel appends the text "null".
                RoomTypeTracker.setLastValue(RoomTypeTracker.ClickEvent.INFO_CARD_GIFT.value + syriVel?.getSensorsPayEventRole(mTargetId))
                PageNameHolder.currentPage = PageNameHolder.ApmPageType.INFO_CARD_SEND_GIFT.value
                onClickSyriVelListener?.onClickGift(mTargetMember, "sendgift")
            } else {
                callBack?.onAction(DialogButtonType.GIVE_GIFT_CHAT, text, mTargetMember, 0)
            }

            // 送礼物加好友
            mutualClickTemplate("送礼物加好友_${getLiveRoleSensor()}")
        } else if (text == getString(R.string.follow_text)) {
            postFollow(ABTestHelper.isInGroup("f6c32fc922", "B"))
        } else if (text == getString(R.string.daltavia_detail_free_add_friend)) {
            requestFreeAddFriend()
            // 免费加好友
            mutualClickTemplate("免费加好友_${getLiveRoleSensor()}")
        } else {
            // Any text not matched above, including null, is treated as a super like.
            postSuperLike()
        }
        // Every branch dismisses the dialog, including the follow and super like requests that run
        // asynchronously.
        dismiss()
    }

    private fun exitSyriVelMic(checkId: Boolean = true) {
        val micId = syriVel?.getSTLiveMemberWithId(mTargetId)?.id
        Logger.d(TAG, "exitSyriVelMic :: micId = $micId")
        // With checkId false the view model is called even when no mic record was found, passing a
        // null id.
        if (checkId && StringUtils.isEmpty(micId)) {
            ToastUtils.toastNow(R.string.live_group_toast_no_uid)
            return
        }

        mViewModel?.loadSyriVel(micId)
        // Dismiss only when shown, since dismissing a dialog that is not attached can throw.
        if (isDialogShowing()) dismiss()
    }

    inner class LoadingCallback : ApiCallback<Any> {
        override fun onStart() {
            mBinding?.loading?.show()
        }

        /**
         * The dialog closes once any request wrapped by this callback finishes, whether it
         * succeeded or failed.
         */
        override fun onFinish() {
            mBinding?.loading?.hide()
            if (isDialogShowing()) dismiss()
        }

        override fun onSuccess(t: Any) {}

        override fun onError(error: String) {}
    }

    private fun getGagStatus() {
        // Mic ban status is queried only in PK rooms and only when the current user is the
        // presenter or a manager.
        if (mSource != SOURCE_PK_ROOM || (!isMePresenter && !isMeManager)) {
            return
        }
        mViewModel?.queryMicrophoneForbidden(mRoomId, mTargetId)
    }

    private fun getLiveRoleSensor(): String {
        val role = when {
            mSource == SOURCE_VIDEO_ROOM -> {
                when {
                    // In video rooms, someone not on stage is an audience member; otherwise anyone
                    // but the matchmaker is a guest, split by whether the id matches the male
                    // seat.
                    mLiveInfo?.containsTarget != true -> "观众"
                    mLiveInfo?.matchmakerId != mTargetId -> (if (mLiveInfo?.maleId == mTargetId) "男" else "女") + "嘉宾"
                    else -> "红娘"
                }
            }
            mSource == SOURCE_PK_ROOM -> {
                when {
                    mLiveInfo?.inVideoRoom != true -> "观众"
                    mLiveInfo?.matchmakerId == mTargetId -> "红娘"
                    else -> "嘉宾"
                }
            }
            mSource == SOURCE_SMALL_TEAM -> {
                // showScene 0, 1 and 2 map to off mic, on mic and audience; any other value yields
                // an empty role, so the label becomes just "资料卡".
                when (showScene) {
                    0 -> "麦下"
                    1 -> "麦上"
                    2 -> "观众"
                    else -> ""
                }
            }
            mSource == SOURCE_SEVEN_ROOM -> {
                when {
                    // Seat 0 is the presenter; other seats produce labels such as "3号嘉宾", and a
                    // missing room produces "null号嘉宾".
                    mSevenRoom?.getStageMemberSeat(mTargetId) == 0 -> "主持人"
                    else -> "${mSevenRoom?.getStageMemberSeat(mTargetId)}号嘉宾"
                }
            }
            else -> ""
        }
        // Example: a female guest in a video room yields "女嘉宾资料卡".
        return "${role}资料卡"
    }

    private fun getRelationship() {
        // Relationship lookup needs both the bound view and the manager; before either exists it
        // silently does nothing.
        if (mBinding == null || relationshipButtonManager == null) {
            return
        }
        relationshipButtonManager?.fetchRelationship(mTargetId, object : RelationshipButtonManager.NoOpCallback() {
                override fun onRelationResolved(
                    relationshipStatus: RelationshipStatus?,
                    relationshipButton: CustomLoadingButton?,
                    requestCode: Int
                ): Boolean {
                    // The callback can arrive after the host has gone away, so results are dropped
                    // when the status is missing or the context is no longer valid.
                    if (relationshipStatus != null && ActivityUtils.isValid(context)) {
                        val permissionBean = currentMember?.permission
                        val isPermission = currentMember != null && permissionBean != null && permissionBean.gong_hui

                        // Free add friend replaces send gift only for guild members viewing modes
                        // "111" or "112".
                        val isSpecialMode = if (isPermission) {
                            mLiveInfo?.mMode == "111" || mLiveInfo?.mMode == "112"
                        } else {
                            false
                        }

                        var text = if (mSource == SOURCE_SMALL_TEAM) {
                            relationshipStatus.getButtonText(requireContext(), false, mTargetMember, false)
                        } else {
                            relationshipStatus.getButtonText(
                                requireContext(),
                                mModel != DetailMode.RECOMMEND_MEMBER && DetailMode.RECOMMEND_HOOK_MEMBER != mModel,
                                mTargetMember,
                                mModel == DetailMode.RECOMMEND_MEMBER || DetailMode.RECOMMEND_HOOK_MEMBER == mModel,
                                isMePresenter && (v3Config?.presenter_free_add_friend == 1))
                        }

                        // The hard coded Chinese text is the fallback used when the context is
                        // already detached and getString cannot be reached.
                        if (text == (context?.getString(R.string.daltavia_detail_send_gift_add_friend)
                                ?: "送礼物加好友")) {
                            text = if (isSpecialMode) context?.getString(R.string.daltavia_detail_free_add_friend)
                                ?: "免费加好友" else context?.getString(R.string.daltavia_detail_send_gift_add_friend)
                                ?: "送礼物加好友"
                        }

                        // The button is only updated while the fragment is resumed; results
                        // arriving in the background are discarded rather than queued.
                        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                            setFollowButton(text, relationshipStatus)
                        }
                    }
                    return super.onRelationResolved(relationshipStatus, relationshipButton, requestCode)
                }
        }, true)
    }

    /**
     * PK rooms take the scene type from the live info and may return null; any unknown or null
     * source falls back to the video room type.
     */
    private fun getSceneType(mSource: String?): String? {
        when (mSource) {
            SOURCE_VIDEO_ROOM -> return GiftRoomType.VideoRoom.value
            SOURCE_SEVEN_ROOM -> return GiftRoomType.Audio.value
            SOURCE_PK_ROOM -> return mLiveInfo?.giftSceneType
            SOURCE_SMALL_TEAM -> return GiftRoomType.SyriVel.value
        }
        return GiftRoomType.VideoRoom.value
    }

    companion object {
        /**
         * The action strings and argument keys below are shared with callers, so renaming them
         * breaks existing bundles and callbacks.
         */
        const val CANCEL = "cancel"

        const val MANAGER = "manager" // 管理
        const val NORMAL = "normal" // 正常

        //来自哪里
        const val SOURCE_VIDEO_ROOM = "video_room" // 视频房详情页
        const val SOURCE_PK_ROOM = "pk_room" // PK房详情页
        const val SOURCE_SMALL_TEAM = "small_team" // 小队详情页
        const val SOURCE_SEVEN_ROOM = "seven_room" // 七人房详情页

        // arguments key
        const val ARGUMENTS_LIVE_INFO = "arguments_live_info"
        const val ARGUMENTS_SEVEN_ROOM = "arguments_seven_room"
        const val ARGUMENTS_SEVEN_ROOM_MANAGER = "arguments_seven_room_manager"
        const val ARGUMENTS_SEVEN_ROOM_SCENE_TYPE = "arguments_seven_scene_type"
    }

    interface MemberActionListener {
        fun onClickFollow(targetMember: V2Member?, flag: Boolean)// 关注
        fun onClickAddFriend(v2Member: V2Member?, isPost: Boolean)// 加好友
        fun onClickGift(v2Member: V2Member?, callBack: String?, giftMode: SendGiftsView.GiftMode? = null)// 单纯发礼物
        fun onSyriVelClick(syriVel: SyriVel?)// 小队邀请
        fun onClickSyriVelExit(syriVel: SyriVel?)// 下麦
        fun onClickMember(v2Member: V2Member?)// 资料卡
    }

    enum class DetailMode {
        VIDEO, TEAM_VIDEO, RECOMMEND_MEMBER, RECOMMEND_HOOK_MEMBER;
    }
}
