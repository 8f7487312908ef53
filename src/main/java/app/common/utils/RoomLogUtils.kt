/*
 * Static façade over LiveRoomHelper and the NIM SDK. It parses custom messages, logs into IM,
 * enters chat rooms, records room stages and launches room screens. It also pairs each observer
 * registration with an unregister call. Register and unregister pass the same observer to the SDK
 * with true or false, so to stop callbacks a caller must pass the very instance it registered.
 * Several launch and log names share one helper call.
 */
package app.common.utils

import android.content.Context
import app.im.ImServiceManager
import app.util5.LiveRoomHelper
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.live.video.bean.VideoRoomExt
import com.daltavia.ui.me.bean.LiveStatus
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.StatusCode
import com.netease.nimlib.sdk.auth.AuthService
import com.netease.nimlib.sdk.auth.AuthServiceObserver
import com.netease.nimlib.sdk.auth.LoginInfo
import com.netease.nimlib.sdk.chatroom.ChatRoomService
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import im.attachment.TextAttachment
import json.JsonUtils
import text.isNullOrBlankLiteral

/**
 * The live rooms' entry points, their IM chat rooms and observers, and the logs of their states.
 */
object RoomLogUtils {

    /**
     * The custom message a room message carries as JSON text, or null for any other message.
     */
    @JvmStatic
    fun parseCustomMsg(message: IMMessage?): CustomMsg? {
        // A null message fails this check too, since its msgType reads as null, which is not
        // custom.
        if (message?.msgType != MsgTypeEnum.custom) {
            return null
        }
        // A custom message whose attachment is not a TextAttachment gives null content here.
        val json = (message.attachment as? TextAttachment)?.content
        return if (json.isNullOrBlankLiteral()) null else JsonUtils.fromJson(json, CustomMsg::class.java)
    }

    @JvmStatic
    fun getErrorText(code: Int): String = LiveRoomHelper.getErrorMessage(code)

    @JvmStatic
    fun isLogin(strict: Boolean): Boolean = LiveRoomHelper.isImLoggedIn(strict)

    @JvmStatic
    fun login(context: Context?, callback: RequestCallback<LoginInfo>?) {
        // Uses the current member's id and token as the IM account and token. The app key comes
        // from the IM config and is null when getConfig returns null.
        val member = ExtCurrentMember.mine(context)
        NIMClient.getService(AuthService::class.java)
            .login(LoginInfo(member.id, member.token, ImServiceManager.getConfig()?.appKey))
            .setCallback(callback)
    }

    @JvmStatic
    fun enterChatRoom(chatRoomId: String?, callback: RequestCallback<EnterChatRoomResultData>?) {
        NIMClient.getService(ChatRoomService::class.java).enterChatRoomEx(EnterChatRoomData(chatRoomId), 1)
            .setCallback(callback)
    }

    /**
     * recordEnterRoom and logRoomAction forward the same four values to logRoomOnlineCount, so
     * either name records the same entry.
     */
    @JvmStatic
    fun recordEnterRoom(type: Int, chatRoomId: String?, roomId: String?, stage: Int) =
        LiveRoomHelper.logRoomOnlineCount(type, chatRoomId, roomId, stage)

    @JvmStatic
    fun logRoomAction(type: Int, chatRoomId: String?, roomId: String?, stage: Int) =
        LiveRoomHelper.logRoomOnlineCount(type, chatRoomId, roomId, stage)

    @JvmStatic
    fun registerOnlineStatusObserver(observer: Observer<StatusCode>) {
        NIMClient.getService(AuthServiceObserver::class.java).observeOnlineStatus(observer, true)
    }

    @JvmStatic
    fun unregisterOnlineStatusObserver(observer: Observer<StatusCode>) {
        NIMClient.getService(AuthServiceObserver::class.java).observeOnlineStatus(observer, false)
    }

    @JvmStatic
    fun registerChatRoomMessageObserver(observer: Observer<List<ChatRoomMessage>>) {
        // Chat-room messages arrive in batches as a list, separately from the session messages
        // observed further down.
        NIMClient.getService(ChatRoomServiceObserver::class.java).observeReceiveMessage(observer, true)
    }

    @JvmStatic
    fun unregisterChatRoomMessageObserver(observer: Observer<List<ChatRoomMessage>>) {
        NIMClient.getService(ChatRoomServiceObserver::class.java).observeReceiveMessage(observer, false)
    }

    @JvmStatic
    fun registerImMessageObserver(observer: Observer<List<IMMessage>>) {
        // Because ChatRoomMessage is an IMMessage, parseCustomMsg accepts items from this batch or
        // the chat-room batch.
        NIMClient.getService(MsgServiceObserve::class.java).observeReceiveMessage(observer, true)
    }

    @JvmStatic
    fun unregisterImMessageObserver(observer: Observer<List<IMMessage>>) {
        NIMClient.getService(MsgServiceObserve::class.java).observeReceiveMessage(observer, false)
    }

    @JvmStatic
    fun registerKickOutObserver(observer: Observer<ChatRoomKickOutEvent>) {
        // A kick-out from a chat room arrives as a single event rather than as a message batch.
        NIMClient.getService(ChatRoomServiceObserver::class.java).observeKickOutEvent(observer, true)
    }

    @JvmStatic
    fun unregisterKickOutObserver(observer: Observer<ChatRoomKickOutEvent>) {
        NIMClient.getService(ChatRoomServiceObserver::class.java).observeKickOutEvent(observer, false)
    }

    /**
     * The enterRoom overloads differ in what they start from: this one from a LiveStatus, the next
     * from a VideoRoom, as openRoom also does.
     */
    @JvmStatic
    fun enterRoom(context: Context?, status: LiveStatus?) = LiveRoomHelper.enterLiveStatus(context, status)

    @JvmStatic
    fun enterRoom(context: Context?, room: VideoRoom?, ext: VideoRoomExt?) =
        LiveRoomHelper.startVideoRoomActivity(context, room, ext)

    @JvmStatic
    fun openRoom(context: Context?, room: VideoRoom?, ext: VideoRoomExt?) =
        LiveRoomHelper.startVideoRoomActivity(context, room, ext)

    /**
     * openLiveRoom and startLiveRoom both forward to LiveRoomHelper.openLiveRoom.
     */
    @JvmStatic
    fun openLiveRoom(context: Context?, status: LiveStatus?, ext: VideoRoomExt?) =
        LiveRoomHelper.openLiveRoom(context, status, ext)

    @JvmStatic
    fun startLiveRoom(context: Context?, status: LiveStatus?, ext: VideoRoomExt?) =
        LiveRoomHelper.openLiveRoom(context, status, ext)

    @JvmStatic
    fun openSyriVel(context: Context?, syriVelId: String?, isLeader: Boolean, sceneType: String?, sceneMemberId: String?) =
        LiveRoomHelper.startSyriVelSimple(context, syriVelId, isLeader, sceneType, sceneMemberId, null)
}
