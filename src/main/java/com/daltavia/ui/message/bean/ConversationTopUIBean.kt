/*
 * Wraps a list of live-room entries in an object that can sit in the same collections as other
 * Conversation instances, so code that sorts or walks conversations can carry it along. Only
 * liveList and showST hold state that callers can change. The overridden members report constants
 * no matter what is written to them. Its compareTo places it ahead of every other kind of
 * conversation in an ascending sort.
 */
package com.daltavia.ui.message.bean

import app.serial.JsonSerializable
import chat.conversation.Conversation
import com.daltavia.ui.live.group.model.BosomFriendBean
import com.daltavia.ui.me.bean.LiveStatus
import com.daltavia.ui.me.bean.RelationshipStatus
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.message.bussiness.ConversationType
import java.util.Date

/**
 * Placeholder conversation that carries only liveList; every Conversation member returns a fixed
 * empty, null, zero or false value and setters discard input.
 */
class ConversationTopUIBean : JsonSerializable(), Conversation {
    /**
     * This is the only data the bean carries. It starts empty and is mutable, so callers fill it
     * after construction.
     */
    var liveList = mutableListOf<ConversationTopLiveBean>()
    /**
     * Every instance reports the same empty id, so two instances of this bean cannot be told apart
     * by conversationId.
     */
    override val conversationId: String get() = ""

    override val longUpdatedAt: Long? get() = null

    override val stringUpdatedAt: String? get() = null

    override val createAt: Date? get() = null

    /**
     * Fixed at 100, and the setter drops writes, so any rank read from this entry is always 100.
     */
    override var rank: Int
        get() = 100
        set(rank) {
        }

    override val previewMsg: String? get() = null

    /**
     * This is not an override. It ignores msg, so previewMsg stays null.
     */
    fun setPreviewMsg(msg: String) {
    }

    /**
     * Always 0, with writes dropped, so this entry never reports unread messages.
     */
    override var unreadMsgCount: Int
        get() = 0
        set(unreadMsgCount) {
        }

    /**
     * Reports 0 rather than null, unlike most nullable getters here. The setValidRounds below does
     * not change it.
     */
    override val validRounds: Int? get() = 0

    override fun setValidRounds(validRounds: Int) {

    }

    override val intimacyScore: Int? get() = null

    override val intimacyLevel: Int? get() = null

    /**
     * Reported as UNKNOWN, so it never matches any other ConversationType value.
     */
    override val conversationType: ConversationType get() = ConversationType.UNKNOWN

    override val conversationSource: Int? get() = null

    override fun isExclusiveGroup(): Boolean = false

    override val roomId: Int? get() = null

    override val mode: Int? get() = null

    override fun isEchoMatch(): Boolean = false

    override fun isFastVideoMatch(): Boolean = false

    override fun isChatMatch(): Boolean = false

    override fun isMelveRen(): Boolean = false

    override fun isMelveRenRecom(): Boolean = false

    override fun isPrivate(): Boolean = false

    override fun isSyriVelType(): Boolean = false

    /**
     * Reads null even right after a list is assigned, because the setter discards it.
     */
    override var syriVelTags: List<String>?
        get() = null
        set(syriVelTags) {
        }

    override fun isVIPType(): Boolean = false

    override fun isVideoEvvaNixType(): Boolean = false

    override val assitantH5Url: String? get() = null

    override fun isRecentVisitorType(): Boolean = false

    override fun isSystemMsgType(): Boolean = false

    override fun isOfficialAccount(): Boolean = false

    override fun isNearbyType(): Boolean = false

    override fun selfMember(): V2Member? = null

    override fun otherSideMember(): V2Member? = null

    fun getDistance(): String? = null

    override fun isNormalType(): Boolean = false

    override fun existOneSelf(): Boolean = false

    override fun existOtherSide(): Boolean = false

    override fun isNetPolice(): Boolean = false

    override fun isAssisantType(): Boolean = false

    override fun isNotificationType(): Boolean = false

    override fun isLiveFixed(): Boolean = false

    override fun isPKVideoFixed(): Boolean = false

    override fun isPKAudioFixed(): Boolean = false

    override fun isSayHelloListType(): Boolean = false

    override fun isLikeListType(): Boolean = false

    override fun canShowMessageReceipt(): Boolean = false

    /**
     * Returns null for any targetId, since the bean holds no members.
     */
    override fun isTargetMember(targetId: String): V2Member? = null

    override var otherSideLastReadAt: Date?
        get() = null
        set(date) {
        }

    override var memberRelationship: RelationshipStatus?
        get() = null
        set(status) {
        }

    override fun isOpenHead(): Boolean = false

    override val data: Any? get() = null

    /**
     * Like validRounds, it reports 0 instead of null, and setShowStyle leaves it at 0.
     */
    override val showStyle: Int? get() = 0

    override fun setShowStyle(showStyle: Int) {
    }

    override val expId: Int? get() = null

    override val category: BosomFriendBean? get() = null

    /**
     * The setter discards the status, so a live status assigned here reads back as null.
     */
    override var liveStatus: LiveStatus?
        get() = null
        set(status) {
        }

    fun getIntimacyUrl(): String? = null

    override fun isBeLikedListType(): Boolean = false

    override fun isBeLikedType(): Boolean = false

    fun getHintTopic(): List<String>? = null

    /**
     * Reports itself as smaller than any other conversation and equal to another top entry.
     */
    override fun compareTo(other: Conversation): Int = if (other is ConversationTopUIBean) 0 else -1

    /**
     * Always null. The setPolymerize below throws away its string, so this entry never has a
     * polymerize value.
     */
    override val polymerize: Polymerize? get() = null

    override fun setPolymerize(polymerize: String?) {
    }

    override fun isNoReplyMessage(): Boolean = false

    override fun isGarden(): Boolean = false

    fun isCoverFaceConversation(): Boolean = false

    override val talnoDor: String? get() = null

    override val showSpecialMsg: String? get() = null

    fun setShowSpecialMsg(showSpecialMsg: String?) {
    }

    override val schema: String? get() = null

    override val showSpecialMsgHeader: String? get() = null

    fun setShowSpecialMsgHeader(showSpecialMsgHeader: String?) {
    }

    override val modalMsg: String? get() = null

    override fun isLikeType(): Boolean = false

    /**
     * Always false. Because setLikeStatus ignores its argument, a like status written to this
     * entry cannot be read back.
     */
    fun getLikeStatus(): Boolean {
        return false
    }

    fun setLikeStatus(likeStatus: Boolean) {
    }

    /**
     * Returns the constant 2 regardless of liveList or any other state.
     */
    fun getType(): Int {
        return 2
    }

    /**
     * Declared as Boolean? but always returns false, never null.
     */
    fun isSuperLike(): Boolean? = false

    /**
     * A real mutable field that starts false. It is the one flag besides liveList whose writes are
     * kept.
     */
    var showST = false

    override val lastMsg: String? get() = null

    fun setLastMsg(lastMsg: String?) {
    }

    /**
     * Discards updatedAt, so longUpdatedAt and stringUpdatedAt stay null.
     */
    fun setUpdatedAt(updatedAt: String?) {
    }

    fun relation(): RelationshipStatus.Relation? = null

    fun setModalMsg(modalMsg: String?) {
    }
}
