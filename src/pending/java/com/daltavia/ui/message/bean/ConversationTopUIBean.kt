package com.daltavia.ui.message.bean

import app.serial.JsonSerializable
import chat.conversation.Conversation2
import com.daltavia.ui.live.group.model.BosomFriendBean
import com.daltavia.ui.me.bean.LiveStatus
import com.daltavia.ui.me.bean.RelationshipStatus
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.message.bussiness.ConversationType
import java.util.Date

/**
 * Placeholder conversation that carries only liveList; every Conversation2 member returns a fixed
 * empty, null, zero or false value and setters discard input.
 */
class ConversationTopUIBean : JsonSerializable(), Conversation2 {
    var liveList = mutableListOf<ConversationTopLiveBean>()
    /**
     * Empty id, so lookups by conversation id never match this entry.
     */
    override fun getConversationId(): String = ""

    override fun getLongUpdatedAt(): Long? = null

    override fun getStringUpdatedAt(): String? = null

    override fun getCreateAt(): Date? = null

    /**
     * Fixed rank of 100 so this entry sorts by rank ahead of ordinary conversations whose rank is
     * lower.
     */
    override fun getRank_2(): Int = 100

    override fun getPreviewMsg(): String? = null

    fun setPreviewMsg(msg: String) {
    }

    override fun getUnreadMsgCount(): Int = 0

    override fun setUnreadMsgCount(unreadMsgCount: Int) {
    }

    /**
     * Returns 0 rather than null, so callers reading rounds get a number; setValidRounds does not
     * change it.
     */
    override fun getValidRounds(): Int? = 0

    override fun setValidRounds(validRounds: Int) {

    }

    override fun getIntimacyScore(): Int? = null

    override fun getIntimacyLevel(): Int? = null

    override fun getConversationType(): ConversationType = ConversationType.UNKNOWN

    override fun getConversationSource(): Int? = null

    override fun isExclusiveGroup(): Boolean = false

    override fun getRoomId(): Int? = null

    override fun getMode(): Int? = null

    override fun isEchoMatch(): Boolean = false

    override fun isFastVideoMatch(): Boolean = false

    override fun isChatMatch(): Boolean = false

    override fun isMelveRen(): Boolean = false

    override fun isMelveRenRecom(): Boolean = false

    override fun isPrivate(): Boolean = false

    override fun isSyriVelType(): Boolean = false

    override fun getSyriVelTags(): List<String>? = null

    override fun setSyriVelTags(syriVelTags: List<String>?) {
    }

    override fun isVIPType(): Boolean = false

    override fun isVideoEvvaNixType(): Boolean = false

    override fun getAssitantH5Url(): String? = null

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

    override fun isTargetMember(targetId: String): V2Member? = null

    override fun getOtherSideLastReadAt(): Date? = null

    override fun getMemberRelationship(): RelationshipStatus? = null

    override fun isOpenHead(): Boolean = false

    override fun setOtherSideLastReadAt(date: Date?) {
    }

    override fun setMemberRelationship(status: RelationshipStatus?) {
    }

    override fun getData(): Any? = null

    /**
     * Show style is always 0 whatever setShowStyle is given.
     */
    override fun getShowStyle(): Int? = 0

    override fun setShowStyle(showStyle: Int) {
    }

    override fun getExpId(): Int? = null

    override fun getCategory(): BosomFriendBean? = null

    override fun setRank(rank: Int) {
    }

    override fun getLiveStatus(): LiveStatus? = null

    override fun setLiveStatus(status: LiveStatus?) {
    }

    fun getIntimacyUrl(): String? = null

    override fun isBeLikedListType(): Boolean = false

    override fun isBeLikedType(): Boolean = false

    fun getHintTopic(): List<String>? = null

    /**
     * Always reports itself as smaller than any other, including itself, so the comparison is not
     * symmetric.
     */
    override fun compareTo(other: Conversation2): Int = Int.MIN_VALUE

    override fun getPolymerize(): Polymerize? = null

    override fun setPolymerize(polymerize: String?) {
    }

    override fun isNoReplyMessage(): Boolean = false

    override fun isGarden(): Boolean = false

    fun isCoverFaceConversation(): Boolean = false

    override fun getTalnoDor(): String? = null

    override fun getShowSpecialMsg(): String? = null

    fun setShowSpecialMsg(showSpecialMsg: String?) {
    }

    override fun getSchema(): String? = null

    override fun getShowSpecialMsgHeader(): String? = null

    fun setShowSpecialMsgHeader(showSpecialMsgHeader: String?) {
    }

    override fun getModalMsg(): String? = null

    override fun isLikeType(): Boolean = false

    fun getLikeStatus(): Boolean {
        return false
    }

    fun setLikeStatus(likeStatus: Boolean) {
    }

    /**
     * Type is hard-coded to 2 for this entry.
     */
    fun getType(): Int {
        return 2
    }

    fun isSuperLike(): Boolean? = false

    var showST = false

    override fun getLastMsg(): String? = null

    fun setLastMsg(lastMsg: String?) {
    }

    fun setUpdatedAt(updatedAt: String?) {
    }

    fun relation(): RelationshipStatus.Relation? = null

    fun setModalMsg(modalMsg: String?) {
    }
}
