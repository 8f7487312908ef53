/*
 * Describes one chat conversation entry: read-only identity and content properties, a few mutable
 * status fields, boolean type checks, and lookups for the member on each side. Comparable lets
 * lists of conversations be sorted in whatever order an implementation defines. Serializable lets
 * instances be stored or passed wherever java.io serialization is used.
 */
package chat.conversation

import com.daltavia.ui.live.group.model.BosomFriendBean
import com.daltavia.ui.me.bean.LiveStatus
import com.daltavia.ui.me.bean.RelationshipStatus
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.message.bean.Polymerize
import com.daltavia.ui.message.bussiness.ConversationType
import java.io.Serializable
import java.util.Date

interface Conversation : Comparable<Conversation>, Serializable {

    /**
     * Every value here is nullable, so callers must handle a conversation whose identity or
     * content has not been filled in.
     */
    val conversationType: ConversationType?
    val conversationId: String?
    val conversationSource: Int?
    val createAt: Date?
    val stringUpdatedAt: String?
    val longUpdatedAt: Long?
    val lastMsg: String?
    val previewMsg: String?
    val showSpecialMsg: String?
    val showSpecialMsgHeader: String?
    val talnoDor: String?
    val data: Any?

    var otherSideLastReadAt: Date?
    var memberRelationship: RelationshipStatus?
    var liveStatus: LiveStatus?
    var unreadMsgCount: Int
    /**
     * showStyle is read-only to callers but changed through setShowStyle, which takes a non-null
     * Int. setPolymerize and setValidRounds work the same way, and setPolymerize takes a String
     * while the property is a Polymerize, so the implementation does that conversion.
     */
    val showStyle: Int?
    fun setShowStyle(showStyle: Int)
    /**
     * rank and syriVelTags are mutable so list code can update them after creation.
     */
    var rank: Int
    var syriVelTags: List<String>?

    val assitantH5Url: String?
    val expId: Int?
    val mode: Int?
    val modalMsg: String?
    val roomId: Int?
    val category: BosomFriendBean?
    val schema: String?
    val polymerize: Polymerize?
    fun setPolymerize(polymerize: String?)
    val intimacyLevel: Int?
    val intimacyScore: Int?

    val validRounds: Int?
    fun setValidRounds(validRounds: Int)

    /**
     * Each predicate classifies the conversation. The interface does not say whether more than one
     * can be true, so that is up to each implementation.
     */
    fun isPrivate(): Boolean
    fun isSystemMsgType(): Boolean
    fun isGarden(): Boolean
    fun isNetPolice(): Boolean
    fun isVIPType(): Boolean
    fun isPKAudioFixed(): Boolean
    fun isPKVideoFixed(): Boolean
    fun isNotificationType(): Boolean
    fun isRecentVisitorType(): Boolean
    fun isAssisantType(): Boolean
    fun isOpenHead(): Boolean
    fun isSyriVelType(): Boolean
    fun isNoReplyMessage(): Boolean
    fun isLiveFixed(): Boolean
    fun isChatMatch(): Boolean
    fun isMelveRen(): Boolean
    fun isMelveRenRecom(): Boolean
    fun isEchoMatch(): Boolean
    fun isOfficialAccount(): Boolean
    fun isFastVideoMatch(): Boolean
    fun isVideoEvvaNixType(): Boolean
    fun isNormalType(): Boolean
    fun isNearbyType(): Boolean
    fun isSayHelloListType(): Boolean
    fun isLikeListType(): Boolean
    fun isBeLikedListType(): Boolean
    fun isLikeType(): Boolean
    fun isBeLikedType(): Boolean
    fun isExclusiveGroup(): Boolean

    /**
     * Despite the is prefix, this returns the member whose id matches targetId, or null when none
     * does.
     */
    fun isTargetMember(targetId: String): V2Member?

    fun selfMember(): V2Member?
    fun otherSideMember(): V2Member?

    fun existOneSelf(): Boolean
    /**
     * These report whether the own-side and other-side members are present, so callers can check
     * before calling selfMember or otherSideMember.
     */
    fun existOtherSide(): Boolean

    fun canShowMessageReceipt(): Boolean
}
