package com.daltavia.ui.live.video.widget.view

import android.view.View
import androidx.lifecycle.ViewModelProvider
import api.ApiCallback
import app.analytics2.SensorsTracker
import app.common2.ToastUtil
import app.live.listener.ActionCallback
import app.live.listener.DialogButtonType
import app.util5.LiveRoomHelper
import app.util5.logWarning
import cn.iyidui.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.base.sensors.model.SensorsJsonObject
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.gift.widget.SendGiftsView
import com.daltavia.ui.live.group.model.SyriVel
import com.daltavia.ui.live.video.bean.LiveMemberDetailUI
import com.daltavia.ui.live.video.manager.LiveMemberDetailDialogViewModel
import com.daltavia.ui.login.bean.KickoutEvent
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.FriendRelationshipBean
import com.daltavia.ui.me.bean.V2Member
import me.daltavia.databinding.DialogLiveMemberDetailBinding
import text.isNullOrBlankLiteral

class LiveMemberDetailDialog : BottomSheetDialogFragment() {

    private var mBinding: DialogLiveMemberDetailBinding? = null

    var callBack: ActionCallback<Any, Any>? = null

    private var mBosomFriend: FriendRelationshipBean? = null

    var mViewModel: LiveMemberDetailDialogViewModel? = null

    var mTargetId: String? = null
    var mRoomId: String? = null

    var mTargetMember: V2Member? = null

    var mLiveInfo: LiveMemberDetailUI? = null

    var currentMember: CurrentMember? = null

    private var isGag = false

    private var mSource: String? = ""

    var onClickSyriVelListener: MemberActionListener? = null

    private var mActionST: String = ""

    private val TAG: String = LiveMemberDetailDialog::class.java.simpleName

    interface MemberActionListener {
        /**
         * 进入小队
         */
        fun onSyriVelClick(syriVel: SyriVel)

        fun onClickMember(member: V2Member)

        /***
         * 发送礼物
         */
        fun onClickGift(member: V2Member, action: String, mode: SendGiftsView.GiftMode? = null)

        fun onClickAddFriend(member: V2Member, isAdd: Boolean)

        fun onClickFollow(member: V2Member, isFollow: Boolean)

        fun onClickSyriVelExit(syriVel: SyriVel)
    }

    private fun initViewModel() {
        mViewModel =
            ViewModelProvider(this).get(LiveMemberDetailDialogViewModel::class.java)
        mViewModel?.apply {
                when {
                    // A null, blank or literal placeholder target id means there is nothing to
                    // load, so the dialog closes before any observer is registered or any request
                    // starts.
                    mTargetId.isNullOrBlankLiteral() -> {
                        dismiss()
                    }

                    else -> {
                        // The room source and matchmaker id are sent only for "video_room"; every
                        // other source sends empty strings for both.
                        loadMemberInfo(
                            mTargetId,
                            if (mSource == "video_room") "video_room" else "",
                            if (mSource == "video_room") mLiveInfo?.matchmakerId else ""
                        )

                        loadSyriVelInfo(mTargetId)

                        initGuest()

                        getGagStatus()

                        // Observers are bound to the dialog fragment itself, so results that
                        // arrive after it is destroyed are dropped instead of touching a released
                        // binding.
                        selfRole.observe(this@LiveMemberDetailDialog) {
                            mBinding?.loadingW0?.hide()
                            it?.run {
                                ToastUtil.showText("设置成功")
                                dismiss()
                                callBack?.onAction(DialogButtonType.ADMIN_SETTING, this, mTargetMember, 0)
                            }
                        }

                        memberRole.observe(this@LiveMemberDetailDialog) {
                            mBinding?.loadingW0?.hide()
                            it?.run {
                                ToastUtil.showText("设置成功")
                                dismiss()
                                callBack?.onAction(DialogButtonType.ADMIN_SETTING, this, mTargetMember, 0)
                            }
                        }

                        microphoneForbidden.observe(this@LiveMemberDetailDialog) {
                            mBinding?.loadingW0?.hide()
                            if (it) {
                                ToastUtil.showText("设置成功")
                                // The result can arrive after the dialog has already closed, so
                                // dismiss is guarded to avoid dismissing twice.
                                if (isDialogShowing()) {
                                    dismiss()
                                }
                            }
                        }

                        // The toast appears only for a non-null value, but the dialog is dismissed
                        // on every emission, including null.
                        silenced.observe(this@LiveMemberDetailDialog) {
                            mBinding?.loadingW0?.hide()
                            it?.run {
                                ToastUtil.showText(
                                    if (this) "已禁言" else "已取消禁言"
                                )
                            }
                            dismiss()
                        }

                        // This shows the same toast text as the silenced result, and likewise
                        // always dismisses.
                        blocked.observe(this@LiveMemberDetailDialog) {
                            mBinding?.loadingW0?.hide()
                            it?.run {
                                ToastUtil.showText(
                                    if (this) "已禁言" else "已取消禁言"
                                )
                            }
                            dismiss()
                        }

                        kickResult.observe(this@LiveMemberDetailDialog) {
                            it?.apply {
                                // An enable value of 1 lets the kick go ahead; any other value
                                // only shows the server message, and the dialog stays open.
                                if (enable == 1) {
                                    kitout()
                                } else {
                                    ToastUtil.showText(msg)
                                }
                            }
                        }

                        // A null code means the request itself failed, 0 means the kick succeeded,
                        // and any other code is a server refusal.
                        reasonCode.observe(this@LiveMemberDetailDialog) {
                            if (it == null) {
                                kitoutResult("请求失败")
                                return@observe
                            }
                            if (it == 0) {
                                logWarning(TAG, "onSuccess")
                                kitoutResult("已踢出")
                                // 踢出并下麦
                                if (mLiveInfo?.inAudioMicAudienceTrue == true) {
                                    callBack?.onAction(DialogButtonType.END, null, mTargetMember, 0)
                                }
                                SensorsTracker.trackJsonEvent(
                                    "kickout_room_success",
                                    SensorsJsonObject.build()
                                        .put(
                                            "kickout_room_type",
                                            KickoutEvent.THREE_VIDEO_ROOM
                                        )
                                        .put("kickout_room_id", mRoomId)
                                        .put("kickout_nim_room_id", mLiveInfo?.chat_room_id)
                                        .put("kickout_room_member", mTargetId)
                                        .put("kickout_room_time", System.currentTimeMillis())
                                )
                            } else {
                                logWarning(TAG, "onFailed:$it")
                                // A 404 means the guest had already left, so a specific toast is
                                // shown; other failure codes close the dialog silently.
                                if (it == 404) {
                                    ToastUtil.showTextDefault("该嘉宾已离开房间")
                                }
                                dismiss()
                            }
                        }

                        // Null is a request failure; false is a rejected friend application.
                        followed.observe(this@LiveMemberDetailDialog) { result ->
                            if (result == null) {
                                ToastUtil.showText("请求失败")
                                return@observe
                            }
                            if (result) {
                                callBack?.onAction(
                                    DialogButtonType.FREE_ADD_FRIEND,
                                    null,
                                    mTargetMember,
                                    0
                                )
                            } else {
                                ToastUtil.showText("申请好友失败")
                            }
                        }

                        extInfo.observe(this@LiveMemberDetailDialog) { extInfoBean ->
                            if (isDialogShowing()) {
                                if (extInfoBean != null) {
                                    if (extInfoBean.code == 0) {
                                        setGuestData(extInfoBean)
                                    } else {
                                        // A non-zero code and a null bean both hide the guest
                                        // section the same way.
                                        mBinding?.relativeA0?.visibility = View.GONE
                                    }
                                } else {
                                    mBinding?.relativeA0?.visibility = View.GONE
                                }
                            }
                        }

                        inviteResult.observe(this@LiveMemberDetailDialog) {
                        }

                        syriVelInfo.observe(this@LiveMemberDetailDialog) {
                            if (it != null) {
                                mBinding?.stateConstraintM0?.visibility = View.VISIBLE
                                mBinding?.textN0?.text = "${it.team_name}"
                                mBinding?.textP0?.text =
                                    if (StringUtils.isEmptyString(it.team_role)) "" else " | ${it.team_role}"
                                // The listener captures this team's id, so every emission replaces
                                // it with the latest team.
                                mBinding?.stateConstraintM0?.setOnClickListener { view ->
                                    LiveRoomHelper.startSyriVel(
                                        context,
                                        it.id,
                                        ""
                                    )
                                    mutualClickTemplate("TA的小队_${getLiveRoleSensor()}")
                                    dismiss()
                                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                                }
                                // The label changes only when viewing oneself; it is never set
                                // back, so an emission for someone else keeps whatever label is
                                // already there.
                                if (currentMember?.id == mTargetId) {
                                    mBinding?.textO0?.text = "我的小队"
                                }
                            } else {
                                mBinding?.stateConstraintM0?.visibility = View.GONE
                            }
                        }

                        memberInfo.observe(this@LiveMemberDetailDialog) {
                            it?.run {
                                // The friend relation is kept in a field so the rest of the dialog
                                // can read it, and the friend count is written only when a
                                // relation exists.
                                mBosomFriend = bosom_friend
                                mBosomFriend?.let { friend ->
                                    setFriendRelation(friend)
                                    mBinding?.textH0?.text = "共${friend.friend_total}名挚友"
                                }

                                gift_wall?.let { giftWall -> setGiftWallView(giftWall) }
                                peach?.let { peach ->
                                    setPeachView(peach)
                                }
                                blessed_bag?.let { ralnoLin ->
                                    if (mSource != "seven_room") {
                                        setRalnoLin(ralnoLin)
                                        ralnoLinManage.setCallback(MemberRefreshCallback(this@LiveMemberDetailDialog))
                                    }
                                }
                            }
                        }

                        syriVel.observe(this@LiveMemberDetailDialog) {
                            it?.apply {
                                onClickSyriVelListener?.onSyriVelClick(this)
                            }
                        }

                        // The dialog closes whether or not linking the mic worked; only success
                        // shows a toast.
                        linkMicEnabled.observe(this@LiveMemberDetailDialog) {
                            if (it) {
                                ToastUtil.showResId(R.string.live_group_toast_invite_success)
                            }
                            if (isDialogShowing()) {
                                dismiss()
                            }
                        }

                        // mActionST decides whether the toast reports a cancel or a set, so it
                        // must be assigned before the manager request is sent.
                        setManagerResult.observe(this@LiveMemberDetailDialog) {
                            if (it) {
                                ToastUtil.showResId(
                                    if ("cancel" == mActionST) R.string.live_group_toast_cancel_success
                                    else R.string.live_group_toast_set_success
                                )
                            }
                            if (isDialogShowing()) {
                                dismiss()
                            }
                        }

                        removeMemberResult.observe(this@LiveMemberDetailDialog) {
                            if (it) {
                                ToastUtil.showResId(R.string.live_group_toast_remove_success)
                            }
                            if (isDialogShowing()) {
                                dismiss()
                            }
                        }

                        exitSyriVel.observe(this@LiveMemberDetailDialog) {
                            it?.apply {
                                onClickSyriVelListener?.onClickSyriVelExit(this)
                            }
                        }

                        // A null gag state keeps the previous isGag value instead of clearing it.
                        gagState.observe(this@LiveMemberDetailDialog) {
                            if (it != null) {
                                isGag = it
                            }
                        }

                        // This refreshes the bag view directly, without checking the "seven_room"
                        // source.
                        ralnoLinInfo.observe(this@LiveMemberDetailDialog) {
                            if (it != null) {
                                setRalnoLin(it)
                            }
                        }
                    }
                }
            }
    }

    /**
     * This shows the loading view while a request runs and closes the dialog once it finishes,
     * whatever the outcome, because onFinish runs after both success and error.
     */
    inner class LoadingCallback : ApiCallback<Any> {
        override fun onStart() {
            mBinding?.loadingW0?.show()
        }

        override fun onError(error: String) {
        }

        override fun onFinish() {
            mBinding?.loadingW0?.hide()
            if (isDialogShowing()) {
                dismiss()
            }
        }

        override fun onSuccess(obj: Any) {
        }
    }
}
