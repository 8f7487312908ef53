package com.daltavia.ui.message.bean.v1

import chat.conversation.Conversation2
import com.daltavia.ui.live.group.model.BosomFriendBean
import com.daltavia.ui.me.bean.LiveStatus
import com.daltavia.ui.me.bean.RelationshipStatus
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.message.bean.Polymerize
import com.daltavia.ui.message.bussiness.ConversationType
import java.io.Serializable
import java.util.Date

/**
 * Wraps the bean without copying it. Every setter writes straight into bean, so changes show up in
 * the bean and its JSON.
 */
class V1ConversationBeanAdapter(var bean: V1HttpConversationBean) : Conversation2, Serializable {
    var is_avatar_open: Boolean? = null

    /**
     * Only an explicit vip == true enables receipts. A null member or a null vip gives false.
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

    override fun getAssitantH5Url(): String? {
        return bean.h5_url
    }

    override fun getConversationId(): String? {
        return bean.id
    }

    override fun getConversationSource(): Int? {
        return bean.chat_source
    }

    override fun getConversationType(): ConversationType? {
        return bean.conversation_type
    }

    /**
     * create_time is parsed as epoch milliseconds. For example, "1500" gives 1.5 s after the
     * epoch. A null or non-numeric value falls back to the epoch itself, never to null.
     */
    override fun getCreateAt(): Date? {
        return Date(bean.create_time?.toLongOrNull() ?: 0L)
    }

    override fun getData(): Any? {
        return bean
    }

    override fun getDistance(): String? {
        return bean.distance
    }

    /**
     * This type always reports 0 for the experiment id, intimacy level and intimacy score.
     */
    override fun getExpId(): Int? {
        return 0
    }

    override fun getHintTopic(): List<String>? {
        return bean.rec_topic
    }

    override fun getIntimacyLevel(): Int? {
        return 0
    }

    override fun getIntimacyScore(): Int? {
        return 0
    }

    override fun getLastMsg(): String? {
        return bean.last_msg
    }

    override fun getLikeStatus(): Boolean {
        return bean.like_status
    }

    override fun getLiveStatus(): LiveStatus? {
        return bean.live_status
    }

    /**
     * Always 0. The update time for this type is carried as a string in getStringUpdatedAt.
     */
    override fun getLongUpdatedAt(): Long? {
        return 0
    }

    override fun getMemberRelationship(): RelationshipStatus? {
        return bean.member_relation
    }

    override fun getModalMsg(): String? {
        return bean.modal_msg
    }

    override fun getMode(): Int? {
        return 0
    }

    override fun getOtherSideLastReadAt(): Date? {
        return bean.target_conversation?.read_at
    }

    override fun getPreviewMsg(): String? {
        return ""
    }

    override fun getPolymerize(): Polymerize? {
        return null
    }

    override fun getRank_2(): Int {
        return 0
    }

    override fun getTalnoDor(): String? {
        return bean.high_risk_tips
    }

    override fun getRoomId(): Int? {
        return 0
    }

    override fun getSchema(): String? {
        return ""
    }

    override fun getShowSpecialMsg(): String? {
        return bean.show_special_msg
    }

    override fun getShowSpecialMsgHeader(): String? {
        return bean.show_special_msg_header
    }

    override fun getShowStyle(): Int? {
        return bean.show_style
    }

    override fun getSyriVelTags(): ArrayList<String>? {
        return bean.tags
    }

    override fun getStringUpdatedAt(): String? {
        return bean.updated_at
    }

    override fun getType(): Int {
        return 0
    }

    /**
     * A missing local side counts as 0 unread messages.
     */
    override fun getUnreadMsgCount(): Int {
        return bean.member_conversation?.unread_count ?: 0
    }

    override fun getValidRounds(): Int? {
        return bean.valid_rounds
    }

    /**
     * Most type checks compare by identity. That is enough for enum constants, and a null type
     * makes every check false.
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

    override fun isCoverFaceConversation(): Boolean {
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
        // Uses equality here, which gives the same result as identity for enum values.
        return bean.conversation_type == ConversationType.NOTIFICATION
    }

    override fun isOfficialAccount(): Boolean {
        return bean.conversation_type == ConversationType.OFFICIAL_ACCOUNT
    }

    /**
     * When is_avatar_open was never set, the avatar counts as open.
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
     * Returns null, not false, when no relationship is present.
     */
    override fun isSuperLike(): Boolean? {
        return bean.member_relation?.is_super_like()
    }

    override fun isSystemMsgType(): Boolean {
        return bean.conversation_type === ConversationType.SYSTEM_MSG
    }

    /**
     * Returns the other side's member only when its id equals targetId. Otherwise it returns null,
     * even if a member exists.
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

    override fun relation(): RelationshipStatus.Relation? {
        return bean.member_relation?.getRelation()
    }

    override fun selfMember(): V2Member? {
        return bean.member_conversation?.member
    }

    override fun setLastMsg(s: String?) {
        bean.last_msg = s
    }

    override fun setLikeStatus(status: Boolean) {
        bean.like_status = status
    }

    override fun setLiveStatus(status: LiveStatus?) {
        bean.live_status = status
    }

    override fun setMemberRelationship(status: RelationshipStatus?) {
        bean.member_relation = status
    }

    override fun setModalMsg(s: String?) {
        bean.modal_msg = s
    }

    /**
     * Does nothing when target_conversation is null, so a later read still returns null.
     */
    override fun setOtherSideLastReadAt(date: Date?) {
        bean.target_conversation?.read_at = date
    }

    /**
     * Polymerize, preview message, rank and small-team tags are not stored by this type. These
     * setters leave bean unchanged.
     */
    override fun setPolymerize(s: String?) {

    }

    override fun setPreviewMsg(msg: String) {

    }

    override fun setRank(rank: Int) {
    }

    override fun setShowSpecialMsg(s: String?) {
        bean.show_special_msg = s
    }

    override fun setShowSpecialMsgHeader(s: String?) {
        bean.show_special_msg_header = s
    }

    override fun setShowStyle(style: Int) {
        bean.show_style = style
    }

    override fun setSyriVelTags(tags: List<String>?) {

    }

    /**
     * Silently ignored when member_conversation is null, so getUnreadMsgCount keeps returning 0.
     */
    override fun setUnreadMsgCount(count: Int) {
        bean.member_conversation?.unread_count = count
    }

    override fun setUpdatedAt(updatedAt: String?) {
        bean.updated_at = updatedAt
    }

    override fun setValidRounds(rounds: Int) {
        bean.valid_rounds = rounds
    }

    /**
     * Every pair compares equal, so a stable sort keeps the incoming order of these conversations.
     */
    override fun compareTo(other: Conversation2): Int {
        return 0
    }

    override fun getCategory(): BosomFriendBean? {
        return null
    }

    override fun getIntimacyUrl(): String {
        return ""
    }
}
