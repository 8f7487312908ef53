package com.daltavia.ui.live.video.widget.view

import app.analytics2.RoomTypeTracker
import analytics.SensorsTracker
import api.ApiCallback
import gift.apm.PageNameHolder
import cn.iyidui.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.daltavia.base.dot.model.BriroViaModel
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.event.EventBusManager
import com.daltavia.event.EventRefreshRelation
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.live.RoomRole
import com.daltavia.ui.gift.widget.SendGiftsView
import com.daltavia.ui.live.base.view.GagDialog
import com.daltavia.ui.live.group.model.SyriVel
import com.daltavia.ui.live.video.bean.LiveMemberDetailUI
import com.daltavia.ui.live.video.manager.LiveMemberDetailDialogViewModel
import com.daltavia.ui.me.bean.FriendRequest
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.menu.adapter.PopupMenuListAdapter
import com.daltavia.ui.menu.model.PopupMenuModel
import com.daltavia.ui.message.bean.v1.ConversationId
import app.AppUtils
import brirovia.cache.BriroViaCache
import java.lang.ref.WeakReference
import logger.logWarning
import me.daltavia.databinding.DialogLiveMemberDetailBinding
import app.message.ConversationHelper
import app.popup.PopupWindows
import app.account.FollowHelper
import app.statistics.PageTracker
import app.common2.ToastUtil

class LiveMemberDetailDialog : BottomSheetDialogFragment() {

    interface MemberActionListener {
        fun onClickFollow(member: V2Member?, clickChat: Boolean)
        fun onClickAddFriend(member: V2Member?, clickChat: Boolean)
        fun onClickGift(member: V2Member?, roomId: String, giftMod: SendGiftsView.GiftMode? = null)
        fun onClickMember(member: V2Member?)
        fun onSyriVelClick(syriVel: SyriVel)
        fun onClickSyriVelExit(syriVel: SyriVel)
    }

    enum class DetailMode {
        VIDEO, // 视频直播或普通相亲
        TEAM_VIDEO, // 组队直播间
        RECOMMEND_MEMBER, // 新人推荐
        RECOMMEND_HOOK_MEMBER, // 新召回推荐
    }

    // 请求开始时显示加载，结束后隐藏加载并关闭弹窗
    inner class LoadingDismissCallback : ApiCallback<Any> {
        override fun onFinish() {
            mBinding?.loading?.hide()
            // The dialog is closed only when it is still showing, so a request that finishes after
            // the user closed it does not dismiss twice.
            if (isDialogShowing()) {
                dismiss()
            }
        }

        override fun onStart() {
            mBinding?.loading?.show()
        }

        override fun onError(error: String) {
        }

        override fun onSuccess(obj: Any) {
        }
    }

    private val TAG = LiveMemberDetailDialog::class.java.simpleName

    private var mBinding: DialogLiveMemberDetailBinding? = null
    private var mViewModel: LiveMemberDetailDialogViewModel? = null
    private var mTargetId: String? = null
    /**
     * Defaults to TEAM_VIDEO. Only the two RECOMMEND modes change the friend-request source.
     */
    private var mModel: DetailMode = DetailMode.TEAM_VIDEO
    private var mSource: String = "" // 打开此弹窗的来源
    // 直播间
    private var mRoomId: String? = null
    private var mABButtonEnable = true
    private var showScene = 0

    // 视频参数
    private var mTargetMember: V2Member? = null
    private var mLiveInfo: LiveMemberDetailUI? = null
    private var v3Config: V3Configuration? = null
    private var mABTextColor: Int? = null

    // 小队
    private var syriVel: SyriVel? = null
    private var relationshipButtonManager: FollowHelper? = null
    private var onClickSyriVelListener: MemberActionListener? = null

    private var mActionST = ""

    companion object {
        /**
         * Key used to identify manager-related data for this dialog.
         */
        const val MANAGER = "manager"
    }

    private fun openPopupMenuSyriVel() {
        val menuList = arrayListOf<PopupMenuModel>()
        // With no syriVel, both of my roles are false. A null target makes all target roles
        // false. Either way only the report item (5) is offered.
        val isMeLeader = syriVel?.checkRole(SyriVel.LEADER) ?: false
        val isMeSubLeader = syriVel?.checkRole(SyriVel.SUB_LEADER) ?: false
        val isUserLeader = mTargetMember?.checkRole(RoomRole.Role.LEADER) ?: false
        val isUserSubLeader = mTargetMember?.checkRole(RoomRole.Role.MANAGER) ?: false
        val isUserCommon = mTargetMember?.checkRole(RoomRole.Role.COMMON) ?: false
        logWarning(TAG, "openPopupMenu :: isMeLeader = $isMeLeader, isMeSubLeader = $isMeSubLeader, isUserLeader = $isUserLeader, isUserSubLeader = $isUserSubLeader, isUserCommon = $isUserCommon")

        // 设置或取消副队长
        val setSubLeaderStr = when {
            isUserSubLeader -> getString(R.string.live_group_dialog_cancel_sub_leader)
            isUserCommon -> getString(R.string.live_group_dialog_set_sub_leader)
            else -> ""
        }
        // 队长：副队的管理权限
        if (isMeLeader && (isUserSubLeader || isUserCommon)) {
            menuList.add(PopupMenuModel(1, setSubLeaderStr))
        }
        // 队长：副队，移除队员
        if ((isMeLeader && (isUserSubLeader || isUserCommon)) || (isMeSubLeader && isUserCommon)) {
            val str = getString(R.string.live_group_dialog_remove_member)
            menuList.add(PopupMenuModel(2, str))
        }
        val sendSecond = mTargetMember?.manager?.is_gag == true
        val gagStr = if (sendSecond) {
            getString(R.string.live_group_dialog_cancel_gag)
        } else {
            getString(R.string.live_group_dialog_gag)
        }
        // 队长：对队员管理权限，除自己不能操作
        // 副队：普通用户的管理权限
        if ((isMeLeader && !isUserLeader) || (isMeSubLeader && !isUserLeader && !isUserSubLeader)) {
            val str = getString(R.string.live_group_dialog_kick_out)
            menuList.add(PopupMenuModel(3, gagStr))
            menuList.add(PopupMenuModel(4, str))
        }

        // Report is offered for every target, whatever the roles.
        menuList.add(PopupMenuModel(5, "举报"))

        val popupMenu =
            PopupWindows.createMenuPopupWindow(requireContext(), menuList, DisplayUtils.dp2px(100f), object : PopupMenuListAdapter.PopupItemClickListener {
                override fun onItemClick(position: Int, menuModel: PopupMenuModel?) {
                    when (menuModel?.itemId) {
                        1 -> {
                            // 管理员
                            mActionST = if (getString(R.string.live_group_dialog_cancel_sub_leader) == setSubLeaderStr)
                                "cancel" else
                                "set"
                            setSubLeader(mActionST)
                        }
                        2 -> {
                            // 移除到观众席
                            removeToSyriVel()
                        }
                        3 -> {
                            // Whether to lift or apply the gag is read from the label shown, which
                            // came from manager.is_gag when the menu opened. Lifting passes 0
                            // straight away; applying opens GagDialog to pick the length.
                            if (getString(R.string.live_group_dialog_cancel_gag) == gagStr)
                                muteSyriVelAudio(mTargetId, 0) else
                                GagDialog(context, SyriVelMuteListener(this@LiveMemberDetailDialog)).show()
                        }
                        4 -> {
                            // The KTV kick-out dialog is used only when the team is in KTV mode
                            // and the target is found among the team's live members. Every other
                            // case uses the plain kick-out dialog.
                            val isMuteChat = syriVel?.getSTLiveMemberWithId(mTargetId) != null
                            val isKTV = syriVel?.checkMode(SyriVel.KTV_MODE) == true
                            if (isKTV && isMuteChat)
                                showKickOutKTVDialog() else
                                showKickOutDialog()
                        }
                        5 -> {
                            AppUtils.jumpToReportCenter(context, mTargetMember, "2", mTargetMember?.member_id)
                            // showScene 0 is below the mic, 1 is on the mic and 2 is the audience.
                            // Any other value sends empty element content.
                            val sensorsRole: String = when (showScene) {
                                0 -> "举报_麦下资料卡"
                                1 -> "举报_麦上资料卡"
                                2 -> "举报_观众资料卡"
                                else -> ""
                            }
                            // 神策 埋点
                            SensorsTracker.trackSensorsEvent("mutual_click_template",
                                SensorsModel.build()
                                    .mutual_click_type("举报")
                                    .mutual_object_type("member")
                                    .mutual_object_ID(mTargetMember?.id)
                                    .mutual_object_status(mTargetMember?.onlineState)
                                    .mutual_click_refer_page(SensorsTracker.currentReferPage)
                                    .element_content(sensorsRole)
                                    .title("小队直播间"))
                        }
                    }
                }
            })
        popupMenu.showAsDropDown(mBinding?.menuAnchor, 0, 0)
    }

    internal fun postFollow(isFromLive: Boolean = false) {
        // Held weakly so a follow reply that arrives after the dialog's views are released finds
        // no view and does nothing.
        val team = WeakReference(mBinding?.relationStatusView)
        relationshipButtonManager?.postFollow(mTargetId,
            if (isFromLive) "follow_in_live" else "",
            if (mSource == "small_team") PageTracker.PageSource.SMALL_TEAM_ROOM else PageTracker.PageSource.MEMBER_INFO_CARD, "",
            object : FollowHelper.NoOpCallback() {
                override fun shouldProceed(type: Int, obj: Any?, style: Int): Boolean {
                    // Only replies with the otherCode style are handled here. Every reply is still
                    // passed to the base callback.
                    if (style == FollowHelper.codes.otherCode) {
                        when (type) {
                            FollowHelper.codes.likeCode -> {
                                if (mSource == "small_team") {
                                    (obj as? ConversationId)?.let { ConversationHelper.jumpToChat(context, it.id) } //关注成功，自动进入聊天页面
                                    onClickSyriVelListener?.onClickFollow(mTargetMember, true)
                                } else {
                                    team.get()?.onPostFollowSuccess()
                                }
                                mutualClickTemplate("关注_${getLiveRoleSensor()}")
                            }
                            FollowHelper.codes.chatCode -> onClickSyriVelListener?.onClickFollow(mTargetMember, false)
                            FollowHelper.codes.giftCode -> onClickSyriVelListener?.onClickFollow(mTargetMember, false)
                        }
                    }
                    return super.shouldProceed(type, obj, style)
                }
            }, if (mLiveInfo?.unvisible == true) "room_3zs" else "room_3xq")
        // "关注" is tracked on every follow tap, whatever the result. The role-specific "关注_<role>"
        // event is sent only on success.
        mutualClickTemplate("关注")
    }

    private fun postSuperLike() {
        // The tracked value is the click-event prefix followed by the role, for example the prefix
        // plus the small-team pay-event role. A null role is appended as the text "null".
        RoomTypeTracker.addLastValue("${RoomTypeTracker.ClickEvent.INFO_CARD_ADD_FRIEND.value}${if (mSource == "small_team") syriVel?.getSensorsPayEventRole(mTargetId) else mLiveInfo?.sensorsRole}")//加好友方式
        mutualClickTemplate("加好友/20玫瑰")

        if (mSource == "small_team") {
            PageNameHolder.pageName = PageNameHolder.ApmPageType.INFO_CARD_ADD_FRIEND.value
        }

        // Gives "click_request_friend%small_team_room" for small teams and
        // "click_request_friend%page_live_video_room" otherwise.
        val referPage = StringBuilder("click_request_friend%").append(
            if (mSource == "small_team") "small_team_room" else "page_live_video_room"
        ).toString()

        val source: String
        val recomId: String?
        if (DetailMode.RECOMMEND_MEMBER == mModel || DetailMode.RECOMMEND_HOOK_MEMBER == mModel) {
            source = FriendRequest.Source.VIDEO_ROOM_ASYNC.type
            recomId = mRoomId
        } else {
            source = "conversation"
            recomId = "0"
        }

        relationshipButtonManager?.postSuperLike(mTargetId, referPage, source, recomId, 1, object : FollowHelper.NoOpCallback() {
            override fun shouldProceed(type: Int, obj: Any?, style: Int): Boolean {
                // Only replies with the addCode style are handled. A like jumps to chat only when
                // the reply is a FriendRequest.
                if (style == FollowHelper.codes.addCode) {
                    when (type) {
                        FollowHelper.codes.likeCode -> {
                            if (obj is FriendRequest) {
                                ConversationHelper.jumpToChat(context, obj.conversation_id)
                                if (mSource == "small_team")
                                    onClickSyriVelListener?.onClickAddFriend(mTargetMember, true) else
                                    EventBusManager.post(EventRefreshRelation(mTargetId))
                            }
                        }
                        FollowHelper.codes.chatCode -> onClickSyriVelListener?.onClickAddFriend(mTargetMember, false)
                        FollowHelper.codes.giftCode -> onClickSyriVelListener?.onClickAddFriend(mTargetMember, false)
                    }
                }
                return super.shouldProceed(type, obj, style)
            }
        })
    }

    private fun refreshABButton() {
        // 设置ab测试颜色
        mABTextColor?.let { mBinding?.tvAbButton?.setTextColor(it) }
        // 设置ab测试点击事件
        mBinding?.tvAbButton?.isClickable = mABButtonEnable
    }

    /**
     * 移动至观众席
     */
    private fun removeToSyriVel() {
        val auth = mRoomId
        // Both the room id and the target id must be non-empty, otherwise a toast is shown and no
        // request is sent.
        if (StringUtils.isEmptyString(auth)) {
            ToastUtil.showToast(R.string.live_group_toast_no_id)
            return
        }
        if (StringUtils.isEmptyString(mTargetId)) {
            ToastUtil.showToast(R.string.live_group_toast_no_uid)
            return
        }
        mViewModel?.muteChat(auth, mTargetId)
    }

    /**
     * 免费添加好友入口
     */
    private fun requestFreeAddFriend() {
        // 免费申请添加好友，请求是否可以免费申请好友
        if (!StringUtils.isEmptyString(mRoomId) && v3Config?.presenter_free_add_friend == 1) {
            // 上报打点
            BriroViaCache.getInstance().cacheBriroVia("/gift/", BriroViaModel().page("3_free"))
            // 查询好友关系
            mViewModel?.queryFollowed(mTargetId, mRoomId, mLiveInfo?.recomId)
        }
    }

}
