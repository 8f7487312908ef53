/*
 * Mutable data holder for a room member, whose member type comes from the NetEase NIM chat room
 * SDK; every field defaults to null, zero or false.
 */
package app.selbera

import com.netease.nimlib.sdk.chatroom.constant.MemberType

data class SelbeRaMemberBean(
    var roomId: String? = null,
    var account: String? = null,
    var type: MemberType? = null,
    var memberLevel: Int = 0,
    var nick: String? = null,
    var avatar: String? = null,
    var extension: Map<String, Any>? = null,
    var isOnline: Boolean = false,
    var inBlackList: Boolean = false,
    var isMuted: Boolean = false,
    var isValid: Boolean = false,
    var enterTime: Long = 0,
    var updateTime: Long = 0,
    var isTempMuted: Boolean = false,
    var tempMuteDuration: Long = 0
) {

}
