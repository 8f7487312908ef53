/*
 * Presents a V1HttpConversationBean through the Conversation interface by reading and writing the
 * wrapped bean directly, with no copy of its own. member_conversation is treated as the local
 * user's side and target_conversation as the other side. The null-safe chains return null, 0 or
 * false when either side is absent. Every type predicate derives from the single conversation_type
 * field. Most setters write through to the bean, so a change made here is seen by anything else
 * holding that bean, including its JSON. Properties with no matching bean field return fixed
 * values such as 0, an empty string, null or false.
 */
package com.daltavia.ui.message.bean.v1

import chat.conversation.Conversation
import com.daltavia.ui.live.group.model.BosomFriendBean
import com.daltavia.ui.me.bean.LiveStatus
import com.daltavia.ui.me.bean.RelationshipStatus
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.message.bean.Polymerize
import com.daltavia.ui.message.bussiness.ConversationType
import java.io.Serializable
import java.util.Date

class V1ConversationBeanAdapter(var bean: V1HttpConversationBean) : Conversation, Serializable {
    /**
     * Kept on the adapter rather than the bean, so a new adapter built from the same bean starts
     * over at null.
     */
    var is_avatar_open: Boolean? = null

    /**
     * True only when the local user's member has vip equal to true; a missing member_conversation,
     * member or vip gives false.
     */
    override fun canShowMessageReceipt(): Boolean {
        return bean.member_conversation?.member?.vip == true
    }

    override fun existOneSelf(): Boolean {
        return bean.member_conversation != null
    }

    override fun existOtherSide(): Boolean {
        return bean.target_conversation != null
    }

    override val assitantH5Url: String? get() {
        return bean.h5_url
    }

    override val conversationId: String? get() {
        return bean.id
    }

    override val conversationSource: Int? get() {
        return bean.chat_source
    }

    override val conversationType: ConversationType? get() {
        return bean.conversation_type
    }

    /**
     * create_time is parsed as milliseconds for Date(Long); a null or non-numeric value such as
     * "abc" falls back to 0L, the epoch, and "1500" gives a Date 1.5 seconds after the epoch.
     */
    override val createAt: Date? get() {
        return Date(bean.create_time?.toLongOrNull() ?: 0L)
    }

    /**
     * Returns the wrapped bean itself, so casting it back gives the live object that this
     * adapter's setters change.
     */
    override val data: Any? get() {
        return bean
    }

    fun getDistance(): String? {
        return bean.distance
    }

    /**
     * Always 0, like intimacyLevel, intimacyScore, longUpdatedAt, mode and roomId, since the bean
     * has no field for any of them.
     */
    override val expId: Int? get() {
        return 0
    }

    fun getHintTopic(): List<String>? {
        return bean.rec_topic
    }

    override val intimacyLevel: Int? get() {
        return 0
    }

    override val intimacyScore: Int? get() {
        return 0
    }

    override val lastMsg: String? get() {
        return bean.last_msg
    }

    fun getLikeStatus(): Boolean {
        return bean.like_status
    }

    /**
     * Reads and writes bean.live_status directly, so there is no local value to keep in step.
     */
    override var liveStatus: LiveStatus?
        get() {
            return bean.live_status
        }
        set(status) {
            bean.live_status = status
        }

    override val longUpdatedAt: Long? get() {
        return 0
    }

    override var memberRelationship: RelationshipStatus?
        get() {
            return bean.member_relation
        }
        set(status) {
            bean.member_relation = status
        }

    override val modalMsg: String? get() {
        return bean.modal_msg
    }

    override val mode: Int? get() {
        return 0
    }

    /**
     * The setter does nothing when target_conversation is null, so the getter keeps returning null
     * in that case.
     */
    override var otherSideLastReadAt: Date?
        get() {
            return bean.target_conversation?.read_at
        }
        set(date) {
            bean.target_conversation?.read_at = date
        }

    override val previewMsg: String? get() {
        return ""
    }

    override val polymerize: Polymerize? get() {
        return null
    }

    override var rank: Int
        get() {
            return 0
        }
        set(rank) {
        }

    override val talnoDor: String? get() {
        return bean.high_risk_tips
    }

    override val roomId: Int? get() {
        return 0
    }

    override val schema: String? get() {
        return ""
    }

    override val showSpecialMsg: String? get() {
        return bean.show_special_msg
    }

    override val showSpecialMsgHeader: String? get() {
        return bean.show_special_msg_header
    }

    override val showStyle: Int? get() {
        return bean.show_style
    }

    /**
     * The getter hands out the bean's own tags list object rather than a copy.
     */
    override var syriVelTags: List<String>?
        get() {
            return bean.tags
        }
        set(tags) {
    
        }

    /**
     * The update time is offered only as this raw string; longUpdatedAt is a constant 0 and
     * nothing here parses updated_at.
     */
    override val stringUpdatedAt: String? get() {
        return bean.updated_at
    }

    fun getType(): Int {
        return 0
    }

    /**
     * Falls back to 0 when the local side is missing.
     */
    override var unreadMsgCount: Int
        get() {
            return bean.member_conversation?.unread_count ?: 0
        }
        // Silently ignored when member_conversation is null, so unreadMsgCount keeps returning 0.
        set(count) {
            bean.member_conversation?.unread_count = count
        }

    override val validRounds: Int? get() {
        return bean.valid_rounds
    }

    /**
     * This predicate and the type predicates after it each compare the one conversation_type field
     * with a single constant, so all of them return false while conversation_type is null; a bean
     * typed ASSISTANT makes this one true.
     */
    override fun isAssisantType(): Boolean {
        return bean.conversation_type === ConversationType.ASSISTANT
    }

    override fun isBeLikedListType(): Boolean {
        return bean.conversation_type === ConversationType.BE_LIKED_LIST
    }

    override fun isBeLikedType(): Boolean {
        return bean.conversation_type === ConversationType.BE_LIKED
    }

    override fun isChatMatch(): Boolean {
        return bean.conversation_type === ConversationType.CHAT_MATCH
    }

    fun isCoverFaceConversation(): Boolean {
        return bean.conversation_type === ConversationType.COVER_FACE_CONVERSATION
    }

    override fun isEchoMatch(): Boolean {
        return bean.conversation_type === ConversationType.ECHO_MATCH
    }

    override fun isExclusiveGroup(): Boolean {
        return bean.conversation_type === ConversationType.EXCLUSIVE_GROUP
    }

    override fun isFastVideoMatch(): Boolean {
        return bean.conversation_type === ConversationType.FAST_VIDEO_MATCH
    }

    override fun isGarden(): Boolean {
        return bean.conversation_type === ConversationType.GARDEN
    }

    override fun isLikeListType(): Boolean {
        return bean.conversation_type === ConversationType.LIKES_LIST
    }

    override fun isLikeType(): Boolean {
        return bean.conversation_type === ConversationType.LIKE
    }

    /**
     * Always false, as are isPKAudioFixed, isPKVideoFixed, isPrivate and isMelveRenRecom, since no
     * bean field feeds them.
     */
    override fun isLiveFixed(): Boolean {
        return false
    }

    override fun isMelveRen(): Boolean {
        return bean.conversation_type === ConversationType.LOVING_1v1
    }

    override fun isMelveRenRecom(): Boolean {
        return false
    }

    override fun isNearbyType(): Boolean {
        return bean.conversation_type === ConversationType.NEARBY
    }

    override fun isNetPolice(): Boolean {
        return bean.conversation_type === ConversationType.CYBER_POLICE
    }

    override fun isNoReplyMessage(): Boolean {
        return bean.conversation_type === ConversationType.NO_REPLY_MESSAGE
    }

    override fun isNormalType(): Boolean {
        return bean.conversation_type === ConversationType.NORMAL
    }

    override fun isNotificationType(): Boolean {
        return bean.conversation_type == ConversationType.NOTIFICATION
    }

    override fun isOfficialAccount(): Boolean {
        return bean.conversation_type == ConversationType.OFFICIAL_ACCOUNT
    }

    /**
     * Null counts as open, so an adapter whose is_avatar_open was never set reports true.
     */
    override fun isOpenHead(): Boolean {
        return is_avatar_open ?: true
    }

    override fun isPKAudioFixed(): Boolean {
        return false
    }

    override fun isPKVideoFixed(): Boolean {
        return false
    }

    override fun isPrivate(): Boolean {
        return false
    }

    override fun isRecentVisitorType(): Boolean {
        return bean.conversation_type === ConversationType.RECENT_VISITOR
    }

    override fun isSayHelloListType(): Boolean {
        return bean.conversation_type === ConversationType.SAY_HELLO
    }

    override fun isSyriVelType(): Boolean {
        return bean.conversation_type === ConversationType.SMALL_TEAM
    }

    /**
     * Returns null rather than false when member_relation is absent, so a caller can tell unknown
     * apart from not super-liked.
     */
    fun isSuperLike(): Boolean? {
        return bean.member_relation?.is_super_like
    }

    override fun isSystemMsgType(): Boolean {
        return bean.conversation_type === ConversationType.SYSTEM_MSG
    }

    /**
     * Returns the other side's member only when its id equals targetId; otherwise it returns null,
     * including when target_conversation or its member is missing.
     */
    override fun isTargetMember(targetId: String): V2Member? {
        return bean.target_conversation?.member?.takeIf { member ->
            targetId == member.id
        }
    }

    override fun isVIPType(): Boolean {
        return bean.conversation_type == ConversationType.VIP_SUBSCRIBER
    }

    override fun isVideoEvvaNixType(): Boolean {
        return bean.conversation_type === ConversationType.VIDEO_BLIND_DATE
    }

    override fun otherSideMember(): V2Member? {
        return bean.target_conversation?.member
    }

    fun relation(): RelationshipStatus.Relation? {
        return bean.member_relation?.relation
    }

    /**
     * The local user's side, the same member object that canShowMessageReceipt checks.
     */
    override fun selfMember(): V2Member? {
        return bean.member_conversation?.member
    }

    /**
     * Replaces the bean's field, so later reads of lastMsg and the bean's JSON show the new value.
     */
    fun setLastMsg(s: String?) {
        bean.last_msg = s
    }

    fun setLikeStatus(status: Boolean) {
        bean.like_status = status
    }

    fun setModalMsg(s: String?) {
        bean.modal_msg = s
    }

    override fun setPolymerize(s: String?) {

    }

    fun setPreviewMsg(msg: String) {

    }

    fun setShowSpecialMsg(s: String?) {
        bean.show_special_msg = s
    }

    fun setShowSpecialMsgHeader(s: String?) {
        bean.show_special_msg_header = s
    }

    override fun setShowStyle(style: Int) {
        bean.show_style = style
    }

    /**
     * Stores the string as given, and stringUpdatedAt returns it unchanged.
     */
    fun setUpdatedAt(updatedAt: String?) {
        bean.updated_at = updatedAt
    }

    override fun setValidRounds(rounds: Int) {
        bean.valid_rounds = rounds
    }

    /**
     * Every pair compares as equal, so a stable sort such as sortedWith keeps these adapters in
     * their input order.
     */
    override fun compareTo(other: Conversation): Int {
        return 0
    }

    override val category: BosomFriendBean? get() {
        return null
    }

    fun getIntimacyUrl(): String {
        return ""
    }
}
