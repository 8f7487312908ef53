/*
 * Presents a V2HttpMsgBean as a ChatMessage. Almost every payload getter compares the type tag
 * (meta_type) with one literal. On a match it parses the JSON held in data.content into that
 * payload class, and otherwise it returns null. Nothing is cached, so every read parses again, and
 * setters that write to data take effect on the next read. getConversationLastMsg builds the
 * conversation-list preview from the lock value and the payload getters, in a fixed order.
 * Conversation-level values come from data.conversation, with empty or zero fallbacks.
 */
package com.daltavia.ui.message.bean.v2

import app.InviteDialogGuard
import com.daltavia.common.utils.StringUtils
import com.daltavia.business.moment.bean.RecommendEntity
import com.daltavia.model.ext.ExtCurrentMember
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
import com.daltavia.ui.message.bussiness.ChatMessage
import json.JsonUtils
import base.BaseBean
import app.message.SharedClientHolder
import java.util.Date

/**
 * All values except showBottomMargin are read through data at call time, so mutating or
 * reassigning data changes every getter at once.
 */
class V2MsgBeanAdapter(var data: V2HttpMsgBean) : BaseBean(), ChatMessage {
    companion object {
        private const val serialVersionUID = 1L
    }

    // 获取会话最后一条消息
    fun getConversationLastMsg(): String? {
        // The first matching branch wins. A Text message whose lock is -3 previews as a recall
        // notice, not as its text. Because each getter returns null for any other tag, at most one
        // payload branch can match. Branches that read the payload again call the getter a second
        // time and parse content twice.
        return when {
            // -3 marks a retracted message
            lock == -3 -> {
                getControlMsg()
            }

            hint != null -> {
                "[系统通知]"
            }

            hint2 != null -> {
                // Needs the app context to look up the current user's id, which is passed to the
                // Hint2 payload along with the message's member_id.
                hint2?.getHint2Content(ExtCurrentMember.mine(InviteDialogGuard.getAppContext()).id, selfMemberId)
            }

            audio != null -> {
                "[语音]"
            }

            image != null -> {
                "[图片]"
            }

            distance != null -> {
                "[发送了一个位置]"
            }

            answer != null -> {
                answer?.content
            }

            // Builds the label from the gift name and count. A gift named Rose with count 3 gives
            // "[Rose] x3", and a null gift or count shows as null in the string.
            consumeRecord != null -> {
                "[${consumeRecord?.gift?.name}] x${consumeRecord?.count}"
            }

            videoEvvaNixRequest != null -> {
                "[视频相亲]"
            }

            teaminvite != null -> {
                "[入群邀请]"
            }

            // This branch covers both the Text and DoubleFace tags, since the text getter accepts
            // either.
            text != null -> {
                text?.content
            }

            msgcard != null -> {
                msgcard?.title
            }

            syrivel != null -> {
                syrivel?.desc
            }

            momenttag != null -> {
                momenttag?.desc
            }

            questCard != null -> {
                "[趣味问答]"
            }

            else -> {
                "[未知消息]"
            }
        }
    }

    /**
     * Compares the message's member_id with the current user's id. On a match it returns the
     * first-person recall text, and otherwise the other-party text.
     */
    private fun getControlMsg(): String {
        val myId = ExtCurrentMember.mine(InviteDialogGuard.getAppContext()).id
        return if (data.member_id == myId) "你撤回了一条消息" else "对方撤回了一条消息"
    }

    override fun compareTo(other: ChatMessage): Int {
        // The arguments are swapped so that newer messages sort first. With this at 2000 and other
        // at 1000, compareValues(1000, 2000) is negative, so this comes first.
        return compareValues(other.createdAt, createdAt)
    }

    override val answer: Answer? get() {
        // Each payload getter follows this pattern. If the tag matches, the getter parses content,
        // with null turned into "" by strToJson, on every access.
        return if (msgType == "Answer") JsonUtils.fromJson(strToJson(data.content), Answer::class.java) else null
    }

    override val applyHead: ApplyHead? get() {
        return if ("EchoMatch" == msgType) JsonUtils.fromJson(strToJson(data.content), ApplyHead::class.java) else null
    }

    override val audio: Audio? get() {
        return if (msgType == "Audio") JsonUtils.fromJson(strToJson(data.content), Audio::class.java) else null
    }

    override val bosomFriend: BosomFriendBean? get() {
        return if (msgType == "BosomFriend") JsonUtils.fromJson(strToJson(data.content), BosomFriendBean::class.java) else null
    }

    override val chatAssistant: ChatAssistantBean? get() {
        // This reads meta_type directly instead of msgType, which gives the same result, because a
        // null tag equals no literal.
        return if (data.meta_type == "ChatAssistant") JsonUtils.fromJson(strToJson(data.content), ChatAssistantBean::class.java) else null
    }

    override val conversationId: String get() {
        // A blank conversation_id falls back to the nested conversation's id and then to "", so
        // the result is never null.
        return if (StringUtils.isEmptyString(data.conversation_id)) {
            data.conversation?.id ?: ""
        } else data.conversation_id ?: ""
    }

    override val consumeRecord: ConsumeRecord? get() {
        return if (msgType == "ConsumeRecord") JsonUtils.fromJson(strToJson(data.content), ConsumeRecord::class.java) else null
    }

    override val controlMsgContent: ControlMsgContent? get() {
        return if (data.meta_type == "ControlCommand") JsonUtils.fromJson(strToJson(data.content), ControlMsgContent::class.java) else null
    }

    override val coverFaceInvite: CoverFaceInviteBean? get() {
        // This type alone goes through SharedClientHolder rather than JsonUtils.
        return if (msgType == "MaskedBallTT") SharedClientHolder.getInstance().fromJson(strToJson(data.content), CoverFaceInviteBean::class.java) else null
    }

    override val createdAt: Date get() {
        // created_at is parsed as epoch milliseconds. A value of "1000" gives Date(1000), while
        // null or non-numeric text gives Date(0).
        return Date(data.created_at?.toLongOrNull() ?: 0L)
    }

    override val distance: Distance? get() {
        return if (msgType == "Distance") JsonUtils.fromJson(strToJson(data.content), Distance::class.java) else null
    }

    override val dynamicEffect: DynamicEffect? get() {
        return if (msgType == "DynamicEffect") JsonUtils.fromJson(strToJson(data.content), DynamicEffect::class.java) else null
    }

    override val exchangeWechat: ExchangeWechat? get() {
        return if (msgType == "ExchangeWechat") JsonUtils.fromJson(strToJson(data.content), ExchangeWechat::class.java) else null
    }

    override val friendshipRightsMsg: FriendshipRightsMsgBean? get() {
        return if ("LiveShowAuthTips" == msgType) JsonUtils.fromJson(strToJson(data.content), FriendshipRightsMsgBean::class.java) else null
    }

    /**
     * A straight pass-through to data.from, in both directions.
     */
    override var from: String?
        get() {
            return data.from
        }
        set(from) {
            data.from = from
        }

    override val hint: Hint? get() {
        return if (msgType == "Hint") JsonUtils.fromJson(strToJson(data.content), Hint::class.java) else null
    }

    override val hint2: Hint2? get() {
        return if (msgType == "Hint2") JsonUtils.fromJson(strToJson(data.content), Hint2::class.java) else null
    }

    override val hintCard: HintCard? get() {
        return if (data.meta_type == "HintCard") JsonUtils.fromJson(strToJson(data.content), HintCard::class.java) else null
    }

    override val hobbyQuestion: HobbyQuestionBean? get() {
        return if ("HobbyQuestionCard" == msgType) JsonUtils.fromJson(strToJson(data.content), HobbyQuestionBean::class.java) else null
    }

    override val hyperlink: Hyperlink? get() {
        return if (msgType == "Hyperlink") JsonUtils.fromJson(strToJson(data.content), Hyperlink::class.java) else null
    }

    override val image: Image? get() {
        return if (msgType == "Image") JsonUtils.fromJson(strToJson(data.content), Image::class.java) else null
    }

    override val liveShareInvite: LiveRoomShareMsg? get() {
        return if (msgType == "LiveRoomShare") JsonUtils.fromJson(strToJson(data.content), LiveRoomShareMsg::class.java) else null
    }

    override val lock: Int? get() {
        return data.msg_lock
    }

    override val momenttag: RecommendEntity? get() {
        return if (msgType == "MomentTag") JsonUtils.fromJson(strToJson(data.content), RecommendEntity::class.java) else null
    }

    override val msgId: String get() {
        return data.msg_id
    }

    override val msgType: String get() {
        // A null tag becomes "", which matches no literal, so every payload getter returns null
        // and the preview falls through to the unknown label unless the lock is -3.
        return data.meta_type ?: ""
    }

    override val msgcard: MsgCard? get() {
        return if (msgType == "MsgCard") JsonUtils.fromJson(strToJson(data.content), MsgCard::class.java) else null
    }

    override val noPopup: Boolean get() {
        return data.no_popup
    }

    override val postCard: PostCard? get() {
        return if (msgType == "PostCard") JsonUtils.fromJson(strToJson(data.content), PostCard::class.java) else null
    }

    override val questCard: QuestCard? get() {
        return if (msgType == "QuestCard") JsonUtils.fromJson(strToJson(data.content), QuestCard::class.java) else null
    }

    override val replaceGift: ReplaceGift? get() {
        return if ("ReplaceAlbeLix" == msgType) JsonUtils.fromJson(strToJson(data.content), ReplaceGift::class.java) else null
    }

    override val replaceSpeak: ReplaceSpeak? get() {
        return if (msgType == "ReplaceSpeak") JsonUtils.fromJson(strToJson(data.content), ReplaceSpeak::class.java) else null
    }

    override val talnoDor: TalnoDor? get() {
        return if ("TalnoDor" == msgType) JsonUtils.fromJson(strToJson(data.content), TalnoDor::class.java) else null
    }

    override val selfMember: Member? get() {
        // Uses the member attached by newMsg if there is one, then converts the conversation's
        // user, and returns null when neither exists.
        return data.member ?: data.conversation?.user?.convertMember()
    }

    override val selfMemberId: String get() {
        // Both branches give data.member_id, or "" when it is null.
        return if (data.member_id != null) data.member_id ?: "" else data.member_id ?: ""
    }

    override val syrivel: SyriVelInviteMsg? get() {
        return if (msgType == "SyriVel") JsonUtils.fromJson(strToJson(data.content), SyriVelInviteMsg::class.java) else null
    }

    override val tags: List<String>? get() {
        // Returns null when the bean has no nested conversation.
        return data.conversation?.tags
    }

    override val takeAlbeLix: TakeAlbeLix? get() {
        return if (msgType == "TakeAlbeLix") JsonUtils.fromJson(strToJson(data.content), TakeAlbeLix::class.java) else null
    }

    override val teaminvite: TeamRequest? get() {
        return if (msgType == "TeamInvite") JsonUtils.fromJson(strToJson(data.content), TeamRequest::class.java) else null
    }

    override val text: Text? get() {
        return if (msgType == "Text" || msgType == "DoubleFace") JsonUtils.fromJson(strToJson(data.content), Text::class.java) else null
    }

    fun isNeedRealName(): Boolean {
        return data.need_realname
    }

    override val videoEvvaNixRequest: VideoEvvaNixRequest? get() {
        return if (msgType == "VideoEvvaNixRequest") JsonUtils.fromJson(strToJson(data.content), VideoEvvaNixRequest::class.java) else null
    }

    fun strToJson(json: String?): String {
        // Turns null content into "" so that JsonUtils always receives a String.
        return json ?: ""
    }

    override fun isRead(date: Date?): Boolean {
        // The read date must be strictly later than created_at. With date 5000, created_at "4999"
        // counts as read, "5000" does not, and a null date never does.
        return date != null && date.time > (data.created_at?.toLongOrNull() ?: 0L)
    }

    override fun isTargetSend(member: V2Member): Boolean {
        // Returns false for Hint messages, for a member with an empty id, and whenever the ids
        // differ.
        return "Hint" != data.meta_type && null != member && !StringUtils.isEmptyString(member.id) && member.id == data.member_id
    }

    override fun setContent(content: String?) {
        // Later getter reads parse this raw text, so it has to be JSON that matches the current
        // tag.
        data.content = content
    }

    override fun setExchangeWechatStatus(status: String?) {
        // Only acts on ExchangeWechat messages. It parses the payload, sets status (with null
        // stored as ""), and serializes the result back into content. If parsing yields null,
        // content is left unchanged.
        if (msgType == "ExchangeWechat") {
            JsonUtils.fromJson(strToJson(data.content), ExchangeWechat::class.java)?.apply {
                this.status = status.orEmpty()
                data.content = toJson()
            }
        }
    }

    override val chatType: String get() {
        // This adapter always reports an empty chat type.
        return ""
    }


    fun setHint(hint: Hint) {
    }

    override fun setLock(msgLock: Int) {
        // Setting -3 makes getConversationLastMsg show the recall notice.
        data.msg_lock = msgLock
    }

    fun setMsgType(msgType: String) {
        // Changes which getter returns a payload, but content is left as it is, so it must already
        // hold JSON for the new tag.
        data.meta_type = msgType
    }

    fun setSelfMemberId(id: String) {
        // member_id drives getControlMsg, isTargetSend and selfMemberId, but data.member is not
        // touched.
        data.member_id = id
    }

    // The requested value is ignored; the bottom margin always stays off
    override fun setShowBottomMargin(show: Boolean) {
        showBottomMargin = false
    }

    fun getShowBottomMargin(): Boolean {
        return showBottomMargin
    }

    /**
     * This is the only state kept on the adapter, and since the setter forces it off,
     * getShowBottomMargin returns false.
     */
    private var showBottomMargin = false

    fun getChatSource(): Int {
        // Returns 0 when there is no nested conversation.
        return data.conversation?.chat_source ?: 0
    }

    override val validRounds: Int get() {
        // Read from the nested conversation, with 0 when it is absent. The bean's own valid_rounds
        // field is not used here.
        return data.conversation?.validRounds ?: 0
    }

    fun getCodeType(): String {
        // A null encryption_type comes back as "".
        return data.encryption_type ?: ""
    }
}
