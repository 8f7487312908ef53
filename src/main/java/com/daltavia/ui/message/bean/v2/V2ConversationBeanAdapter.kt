/*
 * Wraps a nullable V2ConversationBean so the message list can treat it as a Conversation. Most
 * getters read a field of data and fall back to a default such as 0, false, -1 or an empty string
 * when data or the field is null, and most setters write straight back into data, doing nothing
 * when data is null. The type checks compare data's conversation_type with one ConversationType
 * value, while two of them match the schema string instead. liveStatus, memberRelationship and the
 * preview message live on the adapter itself, and compareTo orders conversations by rank and then
 * by last message time.
 */
package com.daltavia.ui.message.bean.v2

import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.live.group.model.BosomFriendBean
import com.daltavia.ui.me.bean.LiveStatus
import com.daltavia.ui.me.bean.RelationshipStatus
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.message.bean.Polymerize
import com.daltavia.ui.message.bussiness.ConversationType
import app.InviteDialogGuard
import chat.conversation.Conversation
import app.message.RankedComparator
import app.message.TimeTextFormatter
import json.JsonUtils
import base.BaseBean
import java.util.Date

class V2ConversationBeanAdapter(override var data: V2ConversationBean?) : BaseBean(), Conversation, RankedComparator<V2ConversationBeanAdapter> {

    override var liveStatus: LiveStatus? = null

    override fun isVIPType(): Boolean =
        data?.conversation_type == ConversationType.VIP_SUBSCRIBER

    /**
     * last_msg_time is held as a string; a missing or non-numeric value turns into 0L, so this
     * never yields null despite the nullable type.
     */
    override val longUpdatedAt: Long?
        get() = data?.last_msg_time?.toLongOrNull() ?: 0L


    /**
     * A missing or unparsable target_read_at gives Date(0), the epoch, rather than null; the
     * setter stores the milliseconds as a string and a null value clears the field.
     */
    override var otherSideLastReadAt: Date?
        get() = Date((data?.target_read_at?.toLongOrNull()) ?: 0)
        set(value) {
            data?.target_read_at = value?.time?.toString()
        }

    var likeStatus: Boolean
        get() = data?.like_status ?: false
        set(value) {
            data?.like_status = value
        }

    /**
     * Held only on the adapter and never written into data, unlike lastMsg, which reads and writes
     * msg_preview.
     */
    private var previewMessage: String? = null

    override val previewMsg: String?
        get() = previewMessage

    fun setPreviewMsg(msg: String) {
        previewMessage = msg
    }

    override var lastMsg: String?
        get() = data?.msg_preview
        set(value) {
            data?.msg_preview = value
        }

    val type: Int
        get() = 1

    override val showStyle: Int?
        get() = data?.show_style

    override fun setShowStyle(showStyle: Int) {
        data?.show_style = showStyle
    }

    override val schema: String?
        get() = data?.schema

    override val validRounds: Int?
        get() = data?.validRounds

    override fun setValidRounds(validRounds: Int) {
        data?.validRounds = validRounds
    }

    /**
     * Stays null until memberRelationship is assigned from outside, since nothing in this class
     * fills it from data.
     */
    val isSuperLike: Boolean?
        get() = memberRelationship?.is_super_like

    override var modalMsg: String?
        get() = data?.model_msg
        set(value) {
            data?.model_msg = value
        }

    /**
     * Same value as longUpdatedAt, so a missing time reads as 0.
     */
    override fun getTime(): Long? =
        longUpdatedAt

    override var showSpecialMsg: String?
        get() = data?.show_special_msg
        set(value) {
            data?.show_special_msg = value
        }

    override var showSpecialMsgHeader: String?
        get() = data?.show_special_msg_header
        set(value) {
            data?.show_special_msg_header = value
        }

    override val stringUpdatedAt: String?
        get() = TimeTextFormatter.formatTime(data?.last_msg_time)

    fun setUpdatedAt(updatedAt: String?) {
        // No-op
    }

    /**
     * An empty string when data or its id is missing, so callers cannot tell those two cases apart
     * by the value.
     */
    override val conversationId: String
        get() = data?.id ?: ""

    /**
     * Not backed by data; it holds whatever a caller assigned, and relation() and isSuperLike read
     * from it.
     */
    override var memberRelationship: RelationshipStatus? = null

    override val conversationType: ConversationType?
        get() = data?.conversation_type

    override val category: BosomFriendBean?
        get() = data?.bosom_friend

    fun relation(): RelationshipStatus.Relation? {
        return memberRelationship?.relation
    }

    override val assitantH5Url: String?
        get() = data?.h5_url

    override fun isLikeType(): Boolean =
        data?.conversation_type == ConversationType.LIKE

    override fun isNearbyType(): Boolean =
        data?.conversation_type == ConversationType.NEARBY

    override fun isBeLikedType(): Boolean =
        data?.conversation_type == ConversationType.BE_LIKED

    override fun isSystemMsgType(): Boolean =
        data?.conversation_type == ConversationType.SYSTEM_MSG

    override fun isRecentVisitorType(): Boolean =
        data?.conversation_type == ConversationType.RECENT_VISITOR

    override fun isAssisantType(): Boolean =
        data?.conversation_type == ConversationType.ASSISTANT

    override fun isSayHelloListType(): Boolean =
        data?.conversation_type == ConversationType.SAY_HELLO

    override fun isLikeListType(): Boolean =
        data?.conversation_type == ConversationType.LIKES_LIST

    override fun isMelveRen(): Boolean =
        data?.conversation_type == ConversationType.LOVING_1v1

    /**
     * Exact, case-sensitive match on schema; a null schema or null data gives false.
     */
    override fun isMelveRenRecom(): Boolean =
        schema == "RecommendLoveRoom"

    override fun isEchoMatch(): Boolean =
        data?.conversation_type == ConversationType.ECHO_MATCH

    /**
     * Matched against schema in the same way as isMelveRenRecom.
     */
    override fun isLiveFixed(): Boolean =
        (schema == "RecommendVideoRoom")

    val isCoverFaceConversation: Boolean
        get() = data?.conversation_type == ConversationType.COVER_FACE_CONVERSATION

    override fun isChatMatch(): Boolean =
        data?.conversation_type == ConversationType.CHAT_MATCH

    override fun isFastVideoMatch(): Boolean =
        data?.conversation_type == ConversationType.FAST_VIDEO_MATCH

    override fun isNotificationType(): Boolean =
        data?.conversation_type == ConversationType.NOTIFICATION

    override fun isVideoEvvaNixType(): Boolean =
        data?.conversation_type == ConversationType.VIDEO_BLIND_DATE

    override fun isPKVideoFixed(): Boolean =
        data?.conversation_type == ConversationType.FIXED_RECOMMEND_PK_USER_VIDEO

    override fun isPKAudioFixed(): Boolean =
        data?.conversation_type == ConversationType.FIXED_RECOMMEND_PK_USER_AUDIO

    override fun isNoReplyMessage(): Boolean =
        data?.conversation_type == ConversationType.NO_REPLY_MESSAGE

    /**
     * conversationType reads the same conversation_type field, so this behaves like the checks
     * that use data directly.
     */
    override fun isExclusiveGroup(): Boolean =
        conversationType == ConversationType.EXCLUSIVE_GROUP

    override fun isBeLikedListType(): Boolean =
        conversationType == ConversationType.BE_LIKED_LIST

    override val intimacyScore: Int?
        get() = data?.intimacy_score

    override val intimacyLevel: Int?
        get() = data?.intimacy_level

    val intimacyUrl: String?
        get() = data?.intimacy_url

    override fun isNormalType(): Boolean =
        (data?.conversation_type == ConversationType.NORMAL)

    override fun isOfficialAccount(): Boolean =
        (data?.conversation_type == ConversationType.OFFICIAL_ACCOUNT)

    override fun isGarden(): Boolean =
        (data?.conversation_type == ConversationType.GARDEN)

    /**
     * Depends only on whether the signed-in member is VIP, not on anything in this conversation.
     */
    override fun canShowMessageReceipt(): Boolean {
        return ExtCurrentMember.mine(InviteDialogGuard.appContext).vip
    }

    override fun isSyriVelType(): Boolean =
        (data?.conversation_type == ConversationType.SMALL_TEAM)


    override fun isNetPolice(): Boolean =
        (data?.conversation_type == ConversationType.CYBER_POLICE)

    override val mode: Int?
        get() = data?.mode

    /**
     * Also true when data or user is null.
     */
    override fun isOpenHead(): Boolean =
        data?.user?.avatar_open ?: true //没有否认的话，默认都是开头像

    override val talnoDor: String?
        get() = data?.user?.high_risk_tips

    override var syriVelTags: List<String>?
        get() = data?.tags
        set(value) {
            data?.tags = value
        }

    override fun isPrivate(): Boolean =
        data?.is_private ?: false

    /**
     * Copies the listed profile fields into a new V2Member only when the other side's id equals
     * targetId; no user, a null user id or a different id all return null.
     */
    override fun isTargetMember(targetId: String): com.daltavia.ui.me.bean.V2Member? {
        data?.user?.let {
            if (it.id == targetId) {
                return com.daltavia.ui.me.bean.V2Member().apply {
                    id = it.id ?: ""
                    nickname = it.nick_name
                    sex = it.sex
                    age = it.age
                    avatar_url = it.avatar_url
                    is_vip = it.vip
                    online = it.online
                    location = it.location
                }
            }
        }
        return null
    }

    val hintTopic: List<String>?
        get() = null

    /**
     * A missing or non-numeric create_timestamp gives Date(0).
     */
    override val createAt: Date
        get() = Date((data?.create_timestamp?.toLongOrNull() ?: 0))

    val distance: String
        get() = ""

    override fun existOtherSide(): Boolean {
        return data?.user != null
    }

    override fun otherSideMember(): V2Member? {
        return data?.user?.convertV2Member()
    }

    /**
     * Always true, because selfMember is built from the signed-in member rather than from data.
     */
    override fun existOneSelf(): Boolean {
        return true
    }

    override fun selfMember(): V2Member {
        return ExtCurrentMember.mine(InviteDialogGuard.appContext).convertToV2Member()
    }

    /**
     * Reads -1 when data or its rank is null; setting does nothing when data is null, so the read
     * still gives -1.
     */
    override var rank: Int
        get() = data?.rank ?: -1
        set(rank) {
            data?.rank = rank
        }

    override fun getRank(): Int? = rank

    val rankValue: Int
        get() = rank

    /**
     * Reads 0 when there is no data; as with rank, a write is lost when data is null.
     */
    override var unreadMsgCount: Int
        get() = data?.unreadCount ?: 0
        set(value) {
            data?.unreadCount = value
        }

    /**
     * data stores polymerize as a JSON string that is parsed again on each read, so changes made
     * to the returned Polymerize are not kept; call setPolymerize with a new string to change it.
     */
    override val polymerize: Polymerize? get() {
        if (data?.polymerize != null) {
            return JsonUtils.fromJson(data?.polymerize, Polymerize::class.java)
        }
        return null
    }

    override fun setPolymerize(polymerize: String?) {
        data?.polymerize = polymerize
    }

    override val conversationSource: Int?
        get() = data?.chat_source

    override val expId: Int?
        get() = data?.exp_id

    override fun compare(t1: V2ConversationBeanAdapter?, t2: V2ConversationBeanAdapter?): Int {
        TODO("Not yet implemented")
    }

    /*
     * 从大到小排
     * */
    override fun compareTo(other: Conversation): Int {
        // Higher rank comes first: with this rank 5 and other rank 2, temp is -3, so this sorts
        // ahead.
        val temp = other.rank - rank
        // On equal rank, the later last message time comes first: other at 200 and this at 100
        // give 1, putting other ahead. A null time on other gives 0, treated as equal.
        val ret = other.longUpdatedAt?.compareTo(longUpdatedAt ?: 0L) ?: 0
        return if (temp == 0) ret else temp
    }

    override val roomId: Int?
        get() = data?.room_id

}
