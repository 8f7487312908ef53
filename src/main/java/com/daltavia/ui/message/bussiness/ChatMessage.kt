/*
 * Defines the read view of one chat message: identity fields, a long list of typed payload slots,
 * and a few setters for the fields callers may change. Because it extends Serializable and
 * Comparable<ChatMessage>, every implementer must supply compareTo, which natural-order sorting of
 * messages relies on. Each implementer must also keep its stored fields serializable, or Java
 * serialization throws NotSerializableException at runtime. The interface does not say which
 * payload slot is filled for a given msgType, so consumers must null-check each one they read.
 */
package com.daltavia.ui.message.bussiness

import com.daltavia.business.moment.bean.RecommendEntity
import com.daltavia.ui.live.group.model.BosomFriendBean
import com.daltavia.ui.live.group.model.LiveRoomShareMsg
import com.daltavia.ui.live.group.model.SyriVelInviteMsg
import com.daltavia.ui.live.video.bean.VideoEvvaNixRequest
import com.daltavia.ui.me.bean.Member
import com.daltavia.ui.me.bean.TeamRequest
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.message.bean.Answer
import com.daltavia.ui.message.bean.ApplyHead
import com.daltavia.ui.message.bean.Audio
import com.daltavia.ui.message.bean.ChatAssistantBean
import com.daltavia.ui.message.bean.ConsumeRecord
import com.daltavia.ui.message.bean.CoverFaceInviteBean
import com.daltavia.ui.message.bean.Distance
import com.daltavia.ui.message.bean.DynamicEffect
import com.daltavia.ui.message.bean.ExchangeWechat
import com.daltavia.ui.message.bean.FriendshipRightsMsgBean
import com.daltavia.ui.message.bean.Hint
import com.daltavia.ui.message.bean.Hint2
import com.daltavia.ui.message.bean.HintCard
import com.daltavia.ui.message.bean.HobbyQuestionBean
import com.daltavia.ui.message.bean.Hyperlink
import com.daltavia.ui.message.bean.Image
import com.daltavia.ui.message.bean.MsgCard
import com.daltavia.ui.message.bean.QuestCard
import com.daltavia.ui.message.bean.ReplaceGift
import com.daltavia.ui.message.bean.ReplaceSpeak
import com.daltavia.ui.message.bean.TakeAlbeLix
import com.daltavia.ui.message.bean.Text
import com.daltavia.ui.message.bean.v2.ControlMsgContent
import com.daltavia.ui.message.bean.v2.PostCard
import com.daltavia.ui.message.bean.v2.TalnoDor
import java.io.Serializable
import java.util.Date

interface ChatMessage : Serializable, Comparable<ChatMessage> {

	/**
	 * This is nullable like nearly every property here; only noPopup and validRounds are non-null.
	 */
	val videoEvvaNixRequest: VideoEvvaNixRequest?

	val selfMemberId : String ?

    val selfMember : Member ?

	fun isTargetSend(member : V2Member) : Boolean

	/**
	 * The Date argument may be null, so every implementation has to handle that case itself.
	 */
	fun isRead(date: Date?) : Boolean

	/**
	 * This is the only var in the interface. Lock, content, bottom margin and exchange-wechat
	 * status change only through the setters below, and setLock takes a non-null Int even though
	 * lock reads back as Int?.
	 */
	var from: String?

	val msgId: String?

	val liveShareInvite: LiveRoomShareMsg?

	val momenttag: RecommendEntity?

	val conversationId: String?

	val msgType: String?

	val lock: Int?

	val text: Text?

	val audio: Audio?

	val image: Image?

	val hint: Hint?

	val hint2: Hint2?

	val dynamicEffect: DynamicEffect?

	val distance: Distance?

	val controlMsgContent: ControlMsgContent?

	val exchangeWechat: ExchangeWechat?

	val bosomFriend: BosomFriendBean?

	val noPopup: Boolean

	val msgcard: MsgCard?

	val answer: Answer?

	val hobbyQuestion: HobbyQuestionBean?

	val createdAt: Date?

	val hyperlink: Hyperlink?

	fun setShowBottomMargin(showBottomMargin: Boolean)

	val questCard: QuestCard?

	val postCard: PostCard?

	val applyHead: ApplyHead?

	val hintCard: HintCard?

	val coverFaceInvite: CoverFaceInviteBean?

	val talnoDor: TalnoDor?

	fun setLock(lock: Int)

	val replaceGift: ReplaceGift?

	val replaceSpeak: ReplaceSpeak?

	val consumeRecord: ConsumeRecord?

	val chatType: String?

	val takeAlbeLix: TakeAlbeLix?

	val tags: List<String>?

	val chatAssistant: ChatAssistantBean?

	fun setContent(content: String?)

	val friendshipRightsMsg: FriendshipRightsMsgBean?

	fun setExchangeWechatStatus(status: String?)

	val syrivel: SyriVelInviteMsg?

	val teaminvite: TeamRequest?

	val validRounds: Int

	/**
	 * Look constants up by type, not name(): REPLY_GIFT.name() is "REPLY_GIFT" but its type is
	 * "reply_gift".
	 */
	enum class ReplyType(val type: String) {
		DEFAULT("default"),
		REPLY_GIFT("reply_gift");
	}
}
