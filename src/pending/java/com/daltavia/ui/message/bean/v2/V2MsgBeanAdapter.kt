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
import parser.JsonParserProvider
import java.util.Date

class V2MsgBeanAdapter(var data: V2HttpMsgBean) : BaseBean(), ChatMessage {
    companion object {
        private const val serialVersionUID = 1L
    }

    // 获取会话最后一条消息
    override fun getConversationLastMsg(): String? {
        // Branch order decides the preview when several getters could match: a lock of -3
        // overrides every type, and the first type getter that parses to non-null wins.
        return when {
            // -3 marks a retracted message
            getLock() == -3 -> {
                getControlMsg()
            }

            getHint() != null -> {
                "[系统通知]"
            }

            getHint2() != null -> {
                getHint2()?.getHint2Content(ExtCurrentMember.mine(InviteDialogGuard.getAppContext()).id, getSelfMemberId())
            }

            getAudio() != null -> {
                "[语音]"
            }

            getImage() != null -> {
                "[图片]"
            }

            getDistance() != null -> {
                "[发送了一个位置]"
            }

            getAnswer() != null -> {
                getAnswer()?.content
            }

            // Either part can render as "null" when the parsed record has no gift name or no
            // count.
            getConsumeRecord() != null -> {
                "[${getConsumeRecord()?.gift?.name}] x${getConsumeRecord()?.count}"
            }

            getVideoEvvaNixRequest() != null -> {
                "[视频相亲]"
            }

            getTeaminvite() != null -> {
                "[入群邀请]"
            }

            getText() != null -> {
                getText()?.content
            }

            getMsgcard() != null -> {
                getMsgcard()?.title
            }

            getSyrivel() != null -> {
                getSyrivel()?.desc
            }

            getMomenttag() != null -> {
                getMomenttag()?.desc
            }

            getQuestCard() != null -> {
                "[趣味问答]"
            }

            else -> {
                "[未知消息]"
            }
        }
    }

    /**
     * Called for messages whose lock is -3; a message whose member_id equals the current user's id
     * reads as retracted by you, any other as retracted by the other side.
     */
    private fun getControlMsg(): String {
        val myId = ExtCurrentMember.mine(InviteDialogGuard.getAppContext()).id
        return if (data.member_id == myId) "你撤回了一条消息" else "对方撤回了一条消息"
    }

    /**
     * Arguments are reversed so sorting puts the newest message first; equal timestamps compare as
     * 0.
     */
    override fun compareTo(other: ChatMessage): Int {
        return other.getCreatedAt().compareTo(getCreatedAt())
    }

    override fun getAnswer(): Answer? {
        // Each type getter parses content again on every call and returns null whenever meta_type
        // differs, so at most one getter matches a given message type.
        return if (getMsgType() == "Answer") JsonUtils.fromJson(strToJson(data.content), Answer::class.java) else null
    }

    override fun getApplyHead(): ApplyHead? {
        return if ("EchoMatch" == getMsgType()) JsonUtils.fromJson(strToJson(data.content), ApplyHead::class.java) else null
    }

    override fun getAudio(): Audio? {
        return if (getMsgType() == "Audio") JsonUtils.fromJson(strToJson(data.content), Audio::class.java) else null
    }

    override fun getBosomFriend(): BosomFriendBean? {
        return if (getMsgType() == "BosomFriend") JsonUtils.fromJson(strToJson(data.content), BosomFriendBean::class.java) else null
    }

    override fun getChatAssistant(): ChatAssistantBean? {
        return if (data.meta_type == "ChatAssistant") JsonUtils.fromJson(strToJson(data.content), ChatAssistantBean::class.java) else null
    }

    /**
     * An empty or null conversation_id falls back to the nested conversation's id, then to an
     * empty string.
     */
    override fun getConversationId(): String {
        return if (StringUtils.isEmptyString(data.conversation_id)) {
            data.conversation?.id ?: ""
        } else data.conversation_id ?: ""
    }

    override fun getConsumeRecord(): ConsumeRecord? {
        return if (getMsgType() == "ConsumeRecord") JsonUtils.fromJson(strToJson(data.content), ConsumeRecord::class.java) else null
    }

    override fun getControlMsgContent(): ControlMsgContent? {
        return if (data.meta_type == "ControlCommand") JsonUtils.fromJson(strToJson(data.content), ControlMsgContent::class.java) else null
    }

    override fun getCoverFaceInvite(): CoverFaceInviteBean? {
        // This type alone goes through JsonParserProvider rather than JsonUtils.
        return if (getMsgType() == "MaskedBallTT") JsonParserProvider.get().fromJson(strToJson(data.content), CoverFaceInviteBean::class.java) else null
    }

    override fun getCreatedAt(): Date {
        // created_at is read as epoch milliseconds; a missing or non-numeric value becomes 0,
        // which sorts as the oldest message.
        return Date(data.created_at?.toLongOrNull() ?: 0L)
    }

    override fun getDistance(): Distance? {
        return if (getMsgType() == "Distance") JsonUtils.fromJson(strToJson(data.content), Distance::class.java) else null
    }

    override fun getDynamicEffect(): DynamicEffect? {
        return if (getMsgType() == "DynamicEffect") JsonUtils.fromJson(strToJson(data.content), DynamicEffect::class.java) else null
    }

    override fun getExchangeWechat(): ExchangeWechat? {
        return if (getMsgType() == "ExchangeWechat") JsonUtils.fromJson(strToJson(data.content), ExchangeWechat::class.java) else null
    }

    override fun getFriendshipRightsMsg(): FriendshipRightsMsgBean? {
        return if ("LiveShowAuthTips" == getMsgType()) JsonUtils.fromJson(strToJson(data.content), FriendshipRightsMsgBean::class.java) else null
    }

    override fun getFrom(): String? {
        return data.from
    }

    override fun getHint(): Hint? {
        return if (getMsgType() == "Hint") JsonUtils.fromJson(strToJson(data.content), Hint::class.java) else null
    }

    override fun getHint2(): Hint2? {
        return if (getMsgType() == "Hint2") JsonUtils.fromJson(strToJson(data.content), Hint2::class.java) else null
    }

    override fun getHintCard(): HintCard? {
        return if (data.meta_type == "HintCard") JsonUtils.fromJson(strToJson(data.content), HintCard::class.java) else null
    }

    override fun getHobbyQuestion(): HobbyQuestionBean? {
        return if ("HobbyQuestionCard" == getMsgType()) JsonUtils.fromJson(strToJson(data.content), HobbyQuestionBean::class.java) else null
    }

    override fun getHyperlink(): Hyperlink? {
        return if (getMsgType() == "Hyperlink") JsonUtils.fromJson(strToJson(data.content), Hyperlink::class.java) else null
    }

    override fun getImage(): Image? {
        return if (getMsgType() == "Image") JsonUtils.fromJson(strToJson(data.content), Image::class.java) else null
    }

    override fun getLiveShareInvite(): LiveRoomShareMsg? {
        return if (getMsgType() == "LiveRoomShare") JsonUtils.fromJson(strToJson(data.content), LiveRoomShareMsg::class.java) else null
    }

    override fun getLock(): Int? {
        return data.msg_lock
    }

    override fun getMomenttag(): RecommendEntity? {
        return if (getMsgType() == "MomentTag") JsonUtils.fromJson(strToJson(data.content), RecommendEntity::class.java) else null
    }

    override fun getMsgId(): String {
        return data.msg_id
    }

    override fun getMsgType(): String {
        return data.meta_type ?: ""
    }

    override fun getMsgcard(): MsgCard? {
        return if (getMsgType() == "MsgCard") JsonUtils.fromJson(strToJson(data.content), MsgCard::class.java) else null
    }

    override fun getNoPopup(): Boolean {
        return data.no_popup
    }

    override fun getPostCard(): PostCard? {
        return if (getMsgType() == "PostCard") JsonUtils.fromJson(strToJson(data.content), PostCard::class.java) else null
    }

    override fun getQuestCard(): QuestCard? {
        return if (getMsgType() == "QuestCard") JsonUtils.fromJson(strToJson(data.content), QuestCard::class.java) else null
    }

    override fun getReplaceGift(): ReplaceGift? {
        return if ("ReplaceAlbeLix" == getMsgType()) JsonUtils.fromJson(strToJson(data.content), ReplaceGift::class.java) else null
    }

    override fun getReplaceSpeak(): ReplaceSpeak? {
        return if (getMsgType() == "ReplaceSpeak") JsonUtils.fromJson(strToJson(data.content), ReplaceSpeak::class.java) else null
    }

    override fun getTalnoDor(): TalnoDor? {
        return if ("TalnoDor" == getMsgType()) JsonUtils.fromJson(strToJson(data.content), TalnoDor::class.java) else null
    }

    override fun getSelfMember(): Member? {
        // Prefers the attached member and only converts the conversation user when no member is
        // set.
        return data.member ?: data.conversation?.user?.convertMember()
    }

    override fun getSelfMemberId(): String {
        // Both branches read the same field, so this returns member_id or an empty string.
        return if (data.member_id != null) data.member_id ?: "" else data.member_id ?: ""
    }

    override fun getSyrivel(): SyriVelInviteMsg? {
        return if (getMsgType() == "SyriVel") JsonUtils.fromJson(strToJson(data.content), SyriVelInviteMsg::class.java) else null
    }

    override fun getTags(): MutableList<String>? {
        return data.conversation?.tags
    }

    override fun getTakeAlbeLix(): TakeAlbeLix? {
        return if (getMsgType() == "TakeAlbeLix") JsonUtils.fromJson(strToJson(data.content), TakeAlbeLix::class.java) else null
    }

    override fun getTeaminvite(): TeamRequest? {
        return if (getMsgType() == "TeamInvite") JsonUtils.fromJson(strToJson(data.content), TeamRequest::class.java) else null
    }

    override fun getText(): Text? {
        // Both Text and DoubleFace messages parse content as Text.
        return if (getMsgType() == "Text" || getMsgType() == "DoubleFace") JsonUtils.fromJson(strToJson(data.content), Text::class.java) else null
    }

    override fun isNeedRealName(): Boolean {
        return data.need_realname
    }

    override fun getVideoEvvaNixRequest(): VideoEvvaNixRequest? {
        return if (getMsgType() == "VideoEvvaNixRequest") JsonUtils.fromJson(strToJson(data.content), VideoEvvaNixRequest::class.java) else null
    }

    /**
     * Null content turns into an empty string before every parse, so the parser never receives
     * null.
     */
    fun strToJson(json: String?): String {
        return json ?: ""
    }

    override fun isRead(date: Date?): Boolean {
        // A null date is never read; otherwise the message counts as read only when the date is
        // strictly later than created_at, so equal times are unread.
        return date != null && date.time > (data.created_at?.toLongOrNull() ?: 0L)
    }

    override fun isTargetSend(member: V2Member?): Boolean {
        // Hint messages never count as sent by the target, even when member_id matches a non-empty
        // member id.
        return "Hint" != data.meta_type && null != member && !StringUtils.isEmptyString(member.id) && member.id == data.member_id
    }

    override fun setContent(content: String?) {
        data.content = content
    }

    /**
     * Works only on ExchangeWechat messages: content is parsed, status replaced and the JSON
     * written back; nothing is written when parsing yields null.
     */
    override fun setExchangeWechatStatus(status: String) {
        if (getMsgType() == "ExchangeWechat") {
            JsonUtils.fromJson(strToJson(data.content), ExchangeWechat::class.java)?.apply {
                this.status = status
                data.content = toJson()
            }
        }
    }

    override fun getChatType(): String {
        return ""
    }

    override fun setFrom(from: String?) {
        data.from = from
    }

    /**
     * Intentionally empty; a hint cannot be stored on this adapter.
     */
    override fun setHint(hint: Hint) {
    }

    override fun setLock(msgLock: Int) {
        data.msg_lock = msgLock
    }

    override fun setMsgType(msgType: String) {
        data.meta_type = msgType
    }

    override fun setSelfMemberId(id: String) {
        data.member_id = id
    }

    // The requested value is ignored; the bottom margin always stays off
    override fun setShowBottomMargin(show: Boolean) {
        showBottomMargin = false
    }

    override fun getShowBottomMargin(): Boolean {
        return showBottomMargin
    }

    private var showBottomMargin = false

    override fun getChatSource(): Int {
        // Chat source and valid rounds come only from the nested conversation and default to 0
        // without one.
        return data.conversation?.chat_source ?: 0
    }

    override fun getValidRounds(): Int {
        return data.conversation?.validRounds ?: 0
    }

    override fun getCodeType(): String {
        return data.encryption_type ?: ""
    }
}
