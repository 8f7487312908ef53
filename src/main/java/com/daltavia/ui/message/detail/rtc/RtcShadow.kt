/*
 * Handles the call actions of a conversation detail screen: 1v1 audio, 1v1 video and invite calls.
 * Two entry points lead to the same private handlers: the merged video/audio button opens
 * MsgChooseVideosDialog, and TypedEvent messages arrive through EventBusHelper. The 1v1 handlers
 * check a friendship function limit before starting MelveRenActivity. The invite handlers pass the
 * call to ChatToMicLauncher or VideoInviteManager. onCreate must run first, because it registers
 * for events and creates inviteManager; onDestroy unregisters.
 */
package com.daltavia.ui.message.detail.rtc

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import app.AppDelegate
import app.analytics3.AnalyticsSdk
import app.event2.ClickEvent
import app.eventbus.EventBusHelper
import app.message.FriendshipLevelManager
import app.misc.VideoInviteManager
import livemode.LiveModeConstants
import app.live2.LiveLoggerHolder
import app.message.detail.MessageInputListener
import app.message.detail.getConversation
import app.message.detail.getOtherMemberId
import app.chat.mic.ChatToMicLauncher
import app.chat.mic.TypedEvent
import app.analytics2.SensorsTracker
import app.sensors.AnalyticsService
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.live.love_video.MelveRenActivity
import com.daltavia.ui.message.detail.BaseMessageUI
import com.daltavia.ui.message.detail.BaseShadow
import com.daltavia.ui.message.view.FunctionLimitDialog
import com.daltavia.ui.message.view.MsgChooseVideosDialog
import me.daltavia.databinding.UiMessageBinding
import org.greenrobot.eventbus.Subscribe

/**
 * 会话详情-RTC业务
 */
class RtcShadow(host: BaseMessageUI) : BaseShadow<BaseMessageUI>(host), MessageInputListener {

    private val TAG: String = RtcShadow::class.java.simpleName

    /**
     * Used only by inviteCall, which hands the invite click and conversation to it.
     */
    private val eventBus = ChatToMicLauncher()

    /**
     * The conversation is read through null-safe calls, so otherMemberId can be null and is passed
     * on unchanged.
     */
    private fun clickAudio1v1() {
        LiveLoggerHolder.getLogger().info(TAG, "handleClick1V1Audio :: ...")
        val conversation = host.mViewModel?.conversationLive?.value?.mConversation
        val otherMemberId = conversation?.otherSideMember()?.id

        // 若功能受限，则弹出提示
        if (FriendshipLevelManager.isFunctionLimit(otherMemberId, "audio_1v1") && conversation?.conversationSource != 56) {
            // A null conversation gives a null conversationSource, which is not 56, so the limit
            // still applies. Returning here skips both the analytics event and the activity start.
            FunctionLimitDialog(host, FriendshipLevelManager.getFunctionLimitLevel("audio_1v1")).show()
            return

        }

        // The click is recorded only when the call is actually going to start.
        AnalyticsSdk.getService(AnalyticsService::class.java)?.bindCallback(ClickEvent("语音通话"))
        MelveRenActivity.start(host, otherMemberId, LiveModeConstants.audioMode(), conversation?.conversationSource, "chat_one_to_one")
    }

    /**
     * Works the same way as clickAudio1v1, but checks the "video_1v1" limit key and starts in
     * video mode.
     */
    private fun clickVideo1v1() {
        LiveLoggerHolder.getLogger().info(TAG, "handleClick1V1Video :: ...")
        val conversation = host.mViewModel?.conversationLive?.value?.mConversation
        val otherMemberId = conversation?.otherSideMember()?.id

        // 若功能受限，则弹出提示
        if (FriendshipLevelManager.isFunctionLimit(otherMemberId, "video_1v1") && conversation?.conversationSource != 56) {
            FunctionLimitDialog(host, FriendshipLevelManager.getFunctionLimitLevel("video_1v1")).show()
            return
        }

        AnalyticsSdk.getService(AnalyticsService::class.java)?.bindCallback(ClickEvent("视频通话"))
        MelveRenActivity.start(host, otherMemberId, LiveModeConstants.videoMode(), conversation?.conversationSource, "chat_one_to_one")
    }

    private fun inviteCall() {
        LiveLoggerHolder.getLogger().info(TAG, "inviteCall :: ...")
        val conversation = host.mViewModel?.conversationLive?.value?.mConversation
        eventBus.onInviteVideoClick(host, conversation)
    }

    /**
     * Sends a tracking event aimed at the other member. Only the dialog's conversation-to-video
     * branch calls it, not the "action_three" event.
     */
    private fun inviteVideoDot() {
        LiveLoggerHolder.getLogger().info(TAG, "inviteVideoBtnClickDot :: ...")
        val toMemberId = host.getOtherMemberId()
        SensorsTracker.trackSensorsEvent("mutual_click_template", SensorsModel.build().mutual_click_type("连线").mutual_object_type("member").mutual_object_ID(toMemberId).element_content("视频连线"))
    }

    override fun onMergeVideoAudioClick() {
        super.onMergeVideoAudioClick()
        val fm = host.supportFragmentManager
        // 当前用户/对方是否红娘
        val mMine = ExtCurrentMember.mine(AppDelegate.requireApplication())
        val mine = mMine.isMatchmaker
        val otherMember = host.mViewModel?.memberLive?.value
        val isOtherMatchmaker = otherMember?.is_matchmaker ?: false

        // True only when memberLive has a value and both members have the same sex; with no member
        // loaded it is false.
        val matchMaker = otherMember != null && mMine.sex == otherMember.sex

        // For example, if neither side is a matchmaker, same sex gives the default type and
        // different sex gives the conversation-to-video type. If only the current user is a
        // matchmaker, the invite-three type is chosen. Any case where the other member is a
        // matchmaker gives the default type, and the else branch is never reached because the four
        // flag combinations are all covered.
        val type = when {
            !mine && !isOtherMatchmaker -> {
                if (matchMaker) MsgChooseVideosDialog.getDefaultType()
                else MsgChooseVideosDialog.getConversationToVideoType()
            }
            mine && !isOtherMatchmaker -> MsgChooseVideosDialog.getInviteThreeVideoType()
            !mine && isOtherMatchmaker -> MsgChooseVideosDialog.getDefaultType()
            mine && isOtherMatchmaker -> MsgChooseVideosDialog.getDefaultType()
            else -> MsgChooseVideosDialog.getDefaultType()
        }


        val chooseVideosDialog = MsgChooseVideosDialog()
        val bundle = Bundle()
        // The dialog receives the chosen type through its arguments under the key "type".
        bundle.putInt("type", type)
        chooseVideosDialog.arguments = bundle
        // 点击视频连线，同时埋点
        chooseVideosDialog.onClick1v1Video = {
            clickVideo1v1()
            SensorsTracker.trackSensorsEvent("mutual_click_template", SensorsModel.build().mutual_click_type("点击").element_content("1v1视频底部弹窗").mutual_object_type("member").mutual_object_ID(otherMember?.id))
        }
        // 点击语音通话，同时埋点
        chooseVideosDialog.onClick1v1Audio = {
            clickAudio1v1()
            SensorsTracker.trackSensorsEvent("mutual_click_template", SensorsModel.build().mutual_click_type("点击").element_content("1v1语音底部弹窗").mutual_object_type("member").mutual_object_ID(otherMember?.id))
        }
        // 点击红娘牵线链接，同时埋点
        chooseVideosDialog.onClickThreeVideo = { mType ->
            when (mType) {
                // This type invites through ChatToMicLauncher and then records the invite tracking
                // event.
                MsgChooseVideosDialog.getConversationToVideoType() -> {
                    inviteCall()
                    inviteVideoDot()
                }
                // This branch depends on inviteManager, so it does nothing if onCreate had no
                // context.
                MsgChooseVideosDialog.getInviteThreeVideoType() -> {
                    onInviteDateClick()
                }
                // The default type starts no action, but the tracking event below still fires for
                // every type.
                MsgChooseVideosDialog.getDefaultType() -> {
                }
                else -> {
                }
            }

            SensorsTracker.trackSensorsEvent("mutual_click_template", SensorsModel.build().mutual_click_type("点击").element_content("红娘牵线底部弹窗").mutual_object_type("member").mutual_object_ID(otherMember?.id))
        }

        chooseVideosDialog.show(fm, "MsgChooseVideosDialog")
    }

    /**
     * The bus is registered before the context check, so events still arrive when the context is
     * null.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        EventBusHelper.register(this)

        // Without a context neither the input listener nor inviteManager is set up, so
        // onInviteDateClick then does nothing because inviteManager stays null.
        context ?: return

        context?.let {

            // Passes this object as the listener for the input view's clicks, using the current
            // context.
            host.mBinding?.inputView?.addOnClickLisnter(it, this)

            inviteManager = VideoInviteManager(it, "conversation_detail")
        }

    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Pairs with the register call in onCreate, so the bus stops delivering events after
        // destroy.
        EventBusHelper.unregister(this)
    }

    /**
     * Stays null until onCreate runs with a non-null context.
     */
    var inviteManager: VideoInviteManager? = null

    /**
     * Routes by event type string and ignores unknown types. "action_three" calls only inviteCall,
     * without the tracking that the dialog path adds.
     */
    @Subscribe
    fun onReceive(event: TypedEvent) {
        LiveLoggerHolder.getLogger().info(TAG, "onReceive :: event type =" + event.mType)
        when (event.mType) {

            "action_1v1_video" -> {
                clickVideo1v1()
            }
            "action_1v1_audio" -> {
                clickAudio1v1()
            }
            "action_three" -> {
                inviteCall()
            }
            else -> {

            }
        }
    }


    /**
     * 红娘 邀请连线视频通话
     */

    override fun onInviteDateClick() {
        super.onInviteDateClick()
        LiveLoggerHolder.getLogger().info(TAG, "onChooseInviteVideo :: invite video...")
        // The conversation here comes from getConversation rather than the view model path. The
        // member and live status may be null and are forwarded as they are.
        val conversation = host.getConversation()
        val member = conversation?.otherSideMember()
        val liveStatus = conversation?.liveStatus

        // The safe call turns this into a no-op when inviteManager was never created.
        inviteManager?.inviteWithPermission(member, liveStatus, null, null, null)
    }
}
