/*
 * Drives the fast video invite flow of the conversation screen from ConversationViewModel live
 * data. An invite status of 1001 opens a FastVideoInviteDialog at 15 seconds and starts the
 * repository countdown. Each later countdown value updates the dialog, and zero or the dialog's
 * own listener subscribes to the other member's status. A fast video event opens the mic view for
 * an agreed room or shows a refusal toast; either way the dialog closes and the timer is disposed.
 * acceptInvite checks the friendship function limit before loading the target's info.
 */
package com.daltavia.ui.message.shadow

import androidx.lifecycle.LifecycleOwner
import com.daltavia.ui.message.activity.ConversationActivity2
import com.daltavia.ui.message.bean.v2.event.EventFastVideo
import com.daltavia.ui.message.lifecycle.LifecycleEventBus
import com.daltavia.ui.message.view.FastVideoInviteDialog
import com.daltavia.ui.message.view.FunctionLimitDialog
import com.daltavia.ui.message.viewmodel.ConversationViewModel
import app.AppDelegate
import app.analytics2.SensorsTracker
import app.apm.ApmSdk
import app.account.AccountCache
import app.common2.ToastUtil
import app.message.FriendshipLevelManager
import app.util5.LiveRoomHelper
import com.daltavia.common.utils.ActivityUtils
class InviteVideoShadow(activityHost: ConversationActivity2, viewModel: ConversationViewModel) :
        ActivityShadow<ConversationActivity2, ConversationViewModel>(activityHost, viewModel) {

    init {
        AccountCache.store.updateMember { }
    }

    /**
     * Created on first use and not cancelable, so back presses and outside taps do not close it.
     */
    private val inviteDialog by lazy { FastVideoInviteDialog(activityHost).apply { setCancelable(false) } }

    private fun onInviteStatusChanged(status: Int?) {
        // Only 1001 and 1002 are handled; any other value, null included, does nothing.
        when (status) {
            1001 -> {
                SensorsTracker.trackPopup("视频接泊发起弹窗", "center")

                inviteDialog.show()
                inviteDialog.updateHead(activityHost.getDetailManager()?.conversationData?.otherSideMember()?.avatar_url ?: "")
                inviteDialog.updateTime(15L)
                // When the dialog calls its listener, the other member's status is subscribed and
                // the countdown is stopped.
                inviteDialog.listener = {
                    activityHost.otherMemberId?.let { otherMemberId -> viewModel.messageRepository?.subscribeTargetStatus(otherMemberId) }
                    viewModel.messageRepository?.disposeTimer()
                }
                viewModel.messageRepository?.startCountdown()
            }
            1002 -> inviteDialog.dismiss()
        }
    }

    private fun onCountdownChanged(count: Long) {
        // At zero the countdown has run out, so the dialog closes after subscribing to the other
        // member's status, like the listener but without disposing the timer.
        if (count != 0L) inviteDialog.updateTime(count)
        else {
            activityHost.otherMemberId?.let {
                viewModel.messageRepository?.subscribeTargetStatus(it)
            }
            inviteDialog.dismiss() // 弹窗撤销
        }
    }

    private fun onFastVideoEvent(event: EventFastVideo) {
        val body = event.bean
        // A null bean is treated the same as a refusal.
        if (body != null && body.is_agree) {
            LiveRoomHelper.chatToMicView(AppDelegate.requireApplication(), body.room_id, activityHost.getDetailManager()?.conversationData?.otherSideMember(), false, 0)
        } else {
            ToastUtil.showText("对方拒绝了你的邀请！")
        }
        inviteDialog.dismiss()
        viewModel.messageRepository?.disposeTimer()
    }

    private fun onSpecialClick(obj: Any?) {
        ApmSdk.cache.track("/chat_to_mic/bug", mapOf("btn" to "shadow_receive"))
        acceptInvite()
    }

    fun acceptInvite() {
        ApmSdk.cache.track("/chat_to_mic/bug", mapOf("btn" to "shadow_receive_${activityHost.otherMemberId}"))
        // Nothing happens without an other member id. The limit check runs only while the activity
        // is valid, and a limited user sees FunctionLimitDialog and skips both the success log and
        // the load.
        activityHost.otherMemberId?.let { otherMemberId ->
            if (ActivityUtils.isValid(activityHost)) {
                val isFunctionLimit = FriendshipLevelManager.isFunctionLimit(otherMemberId, "matchmaker")
                if (isFunctionLimit) {
                    FunctionLimitDialog(activityHost, FriendshipLevelManager.getFunctionLimitLevel("matchmaker")).show()
                    return
                }
            }
            ApmSdk.cache.track("/chat_to_mic/bug", mapOf("btn" to "shadow_receive_success"))
            viewModel.messageRepository?.loadTargetInfo(otherMemberId)
        }
    }

    private fun subscribeViewModel() {
        viewModel.unreadCountLive.observe(activityHost) { onInviteStatusChanged(it) }
        viewModel.timeLive.observe(activityHost) { onCountdownChanged(it!!) }
        viewModel.fastVideoLive.observe(activityHost) { onFastVideoEvent(it) }
    }


    private fun subscribeSpecialClick() {
        LifecycleEventBus
                .obtainLiveData<Any>("LifecycleEventConstant_INVITE_VIDEO_SPECIAL_CLICK")
                .observeOptionally(false, activityHost) { onSpecialClick(it) }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        subscribeViewModel()
        subscribeSpecialClick()
    }
}
