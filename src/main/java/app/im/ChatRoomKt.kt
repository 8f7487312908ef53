/*
 * Converts chat room SDK results, room info and member objects into the app's own beans, and
 * adapts the app's ResultCallback to the SDK's RequestCallback. toEnterResult calls the other two
 * converters, so a missing room info or member becomes a null field in ImPage. Each converter
 * copies fields one to one, apart from boolean flags that become 0 or 1 integers.
 */
package app.im

import app.callback.ResultCallback
import app.selbera.ImPage
import app.selbera.SelbeRaInfoBean
import app.selbera.SelbeRaMemberBean
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData

/**
 * Passes the status enum's value, not the enum itself, as ImPage's third argument.
 */
fun EnterChatRoomResultData.toEnterResult() =
    ImPage(
        roomId,
        resCode,
        status.value,
        roomInfo?.toRoomInfo(),
        member?.toMemberInfo()
    )

fun ChatRoomInfo.toRoomInfo() =
    SelbeRaInfoBean().apply {
        roomId = this@toRoomInfo.roomId
        name = this@toRoomInfo.name
        announcement = this@toRoomInfo.announcement
        broadcastUrl = this@toRoomInfo.broadcastUrl
        creator = this@toRoomInfo.creator
        // Booleans become integers here: true stores 1 and false stores 0. The mute field follows
        // the same rule.
        validFlag = if (this@toRoomInfo.isValid) 1 else 0
        onlineUserCount = this@toRoomInfo.onlineUserCount
        mute = if (this@toRoomInfo.isMute) 1 else 0
        extension = this@toRoomInfo.extension
        queueLevel = this@toRoomInfo.queueLevel
    }

fun ChatRoomMember.toMemberInfo() =
    SelbeRaMemberBean().apply {
        roomId = this@toMemberInfo.roomId
        account = this@toMemberInfo.account
        type = this@toMemberInfo.memberType
        memberLevel = this@toMemberInfo.memberLevel
        nick = this@toMemberInfo.nick
        avatar = this@toMemberInfo.avatar
        extension = this@toMemberInfo.extension
        isOnline = this@toMemberInfo.isOnline
        inBlackList = this@toMemberInfo.isInBlackList
        isMuted = this@toMemberInfo.isMuted
        isValid = this@toMemberInfo.isValid
        enterTime = this@toMemberInfo.enterTime
        updateTime = this@toMemberInfo.updateTime
        isTempMuted = this@toMemberInfo.isTempMuted
        tempMuteDuration = this@toMemberInfo.tempMuteDuration
    }

/**
 * Builds an SDK callback that forwards each outcome to the receiver, which may itself be null.
 */
fun <C, T> ResultCallback<C>?.wrapCallback(transform: ((T) -> C)?) =
    object : RequestCallback<T> {
        // A null result skips transform and passes null cast to C, and a null transform also
        // yields null. When the receiver is null, every method returns Unit and does nothing.
        override fun onSuccess(param: T) = this@wrapCallback?.onSuccess(param?.let { transform?.invoke(it) } as C) ?: Unit
        override fun onFailed(code: Int) = this@wrapCallback?.onFailed(code) ?: Unit
        override fun onException(exception: Throwable) = this@wrapCallback?.onException(exception) ?: Unit
    }
