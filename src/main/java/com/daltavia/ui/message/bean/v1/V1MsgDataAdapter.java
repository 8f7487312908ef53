/*
 * Exposes a V1HttpMsgBean through the ChatMessage interface. Most getters read straight from the
 * wrapped bean, getters for payload kinds the V1 bean has no field for return null, and
 * getChatSource returns 0. Setters write into the same bean, so they change the object that
 * created this adapter. getConversationLastMsg builds a one-line preview by checking payload
 * fields in a fixed order, and compareTo orders messages newest first by created_at.
 */
package com.daltavia.ui.message.bean.v1;

import androidx.annotation.Nullable;

import app.InviteDialogGuard;

import com.daltavia.common.utils.StringUtils;
import com.daltavia.business.moment.bean.RecommendEntity;
import com.daltavia.model.ext.ExtCurrentMember;
import com.daltavia.ui.live.group.model.BosomFriendBean;
import com.daltavia.ui.live.group.model.LiveRoomShareMsg;
import com.daltavia.ui.live.group.model.SyriVelInviteMsg;
import com.daltavia.ui.live.video.bean.VideoEvvaNixRequest;
import com.daltavia.ui.me.bean.Member;
import com.daltavia.ui.me.bean.TeamRequest;
import com.daltavia.ui.me.bean.V2Member;
import com.daltavia.ui.message.bean.Answer;
import com.daltavia.ui.message.bean.ApplyHead;
import com.daltavia.ui.message.bean.Audio;
import com.daltavia.ui.message.bean.ChatAssistantBean;
import com.daltavia.ui.message.bean.ConsumeRecord;
import com.daltavia.ui.message.bean.CoverFaceInviteBean;
import com.daltavia.ui.message.bean.Distance;
import com.daltavia.ui.message.bean.DynamicEffect;
import com.daltavia.ui.message.bean.ExchangeWechat;
import com.daltavia.ui.message.bean.FriendshipRightsMsgBean;
import com.daltavia.ui.message.bean.Hint;
import com.daltavia.ui.message.bean.Hint2;
import com.daltavia.ui.message.bean.HintCard;
import com.daltavia.ui.message.bean.HobbyQuestionBean;
import com.daltavia.ui.message.bean.Hyperlink;
import com.daltavia.ui.message.bean.Image;
import com.daltavia.ui.message.bean.MsgCard;
import com.daltavia.ui.message.bean.QuestCard;
import com.daltavia.ui.message.bean.ReplaceGift;
import com.daltavia.ui.message.bean.ReplaceSpeak;
import com.daltavia.ui.message.bean.TakeAlbeLix;
import com.daltavia.ui.message.bean.Text;
import com.daltavia.ui.message.bean.v2.ControlMsgContent;
import com.daltavia.ui.message.bean.v2.PostCard;
import com.daltavia.ui.message.bean.v2.TalnoDor;
import com.daltavia.ui.message.bussiness.ChatMessage;

import java.util.Date;
import java.util.List;

import base.BaseBean;

/**
 * 将 V1HttpMsgBean 中的数据转换并适配成对应的 ChatMessage 对象
 */
@Deprecated
class V1MsgDataAdapter extends BaseBean implements ChatMessage {

    private static final long serialVersionUID = 1L;
    /**
     * The bean this adapter wraps, set once in the constructor and shared rather than copied, so
     * every read and write here goes to that object.
     */
    private V1HttpMsgBean dataParserAndTransfer;
    /**
     * Layout flag that lives only on the adapter and not in the wrapped bean, so it starts false
     * for each new adapter and is not part of the bean's JSON.
     */
    private boolean showBottomMargin = false;


    public V1MsgDataAdapter(V1HttpMsgBean t) {
        this.dataParserAndTransfer = t;
    }

    @Override
    public Answer getAnswer() {
        return dataParserAndTransfer.answer;
    }

    @Override
    public Audio getAudio() {
        return dataParserAndTransfer.audio;
    }

    @Override
    public BosomFriendBean getBosomFriend() {
        return dataParserAndTransfer.bosomFriend;
    }

    @Override
    public String getChatType() {
        return dataParserAndTransfer.chat_type;
    }

    @Override
    public ConsumeRecord getConsumeRecord() {
        return dataParserAndTransfer.consume_record;
    }

    @Override
    public String getConversationId() {
        return dataParserAndTransfer.conversation_id;
    }

    /**
     * Picks the first non-null payload in this order, so when more than one is set the earlier one
     * wins: a message carrying both hint and text previews as the system-notice label. Answer,
     * text, msgcard, syrivel and momenttag show their own content, gift messages show the gift
     * name and count, and the rest show a fixed bracketed label.
     */
    public String getConversationLastMsg() {
        if (dataParserAndTransfer.hint != null) {
            return "[系统通知]";
        } else if (dataParserAndTransfer.hint2 != null) {
            // Both ids are computed and the hint2 content built from them is the preview.
            String selfMemberId = ExtCurrentMember.mine(InviteDialogGuard.getAppContext()).id;
            String memberId = getSelfMemberId();
            return getHint2().getHint2Content(selfMemberId, memberId);
        } else if (dataParserAndTransfer.audio != null) {
            return "[语音]";
        } else if (dataParserAndTransfer.image != null) {
            return "[图片]";
        } else if (dataParserAndTransfer.distance != null) {
            return "[发送了一个位置]";
        } else if (dataParserAndTransfer.answer != null) {
            return dataParserAndTransfer.answer.content;
        } else if (dataParserAndTransfer.consume_record != null) {
            // Example: a gift named Rose with count 3 gives "[Rose] x3".
            return "[" + dataParserAndTransfer.consume_record.gift.name + "]" + " x" + dataParserAndTransfer.consume_record.count;
        } else if (dataParserAndTransfer.videoEvvaNixRequest != null) {
            return "[视频相亲]";
        } else if (dataParserAndTransfer.teaminvite != null) {
            return "[入群邀请]";
        } else if (dataParserAndTransfer.text != null) {
            // Reads the text field directly, unlike getText, so the preview does not depend on
            // meta_type being "Text".
            return dataParserAndTransfer.text.content;
        } else if (dataParserAndTransfer.msgcard != null) {
            return dataParserAndTransfer.msgcard.getTitle();
        } else if (dataParserAndTransfer.syrivel != null) {
            return dataParserAndTransfer.syrivel.getDesc();
        } else if (dataParserAndTransfer.momenttag != null) {
            return dataParserAndTransfer.momenttag.getDesc();
        }
        // Fallback when none of the checked fields is set, including messages whose only payload
        // is exchangeWechat, hyperlink, post_card, bosomFriend, questCard, liveShareInvite,
        // doubleface or replace_speak.
        return "[未知消息]";
    }

    @Override
    public ControlMsgContent getControlMsgContent() {
        // The V1 bean has no field for this payload, so this getter and the other null-returning
        // getters below report it as absent.
        return null;
    }

    @Override
    public DynamicEffect getDynamicEffect() {
        return null;
    }

    @Override
    public Date getCreatedAt() {
        return dataParserAndTransfer.created_at;
    }

    @Override
    public Distance getDistance() {
        return dataParserAndTransfer.distance;
    }

    @Override
    public ExchangeWechat getExchangeWechat() {
        return dataParserAndTransfer.exchangeWechat;
    }

    @Override
    public String getFrom() {
        return dataParserAndTransfer.from;
    }

    @Override
    public Hint getHint() {
        return dataParserAndTransfer.hint;
    }

    @Override
    public Hint2 getHint2() {
        return dataParserAndTransfer.hint2;
    }

    @Override
    public HintCard getHintCard() {
        return null;
    }

    @Override
    public Hyperlink getHyperlink() {
        return dataParserAndTransfer.hyperlink;
    }

    @Override
    public Image getImage() {
        return dataParserAndTransfer.image;
    }

    @Override
    public LiveRoomShareMsg getLiveShareInvite() {
        return dataParserAndTransfer.liveShareInvite;
    }

    public String getCodeType() {
        return null;
    }

    /**
     * Boxes the primitive msg_lock, so the result is never null and is 0 when the server sent no
     * lock value.
     */
    @Override
    public Integer getLock() {
        return dataParserAndTransfer.msg_lock;
    }

    @Override
    public RecommendEntity getMomenttag() {
        return dataParserAndTransfer.momenttag;
    }

    @Override
    public String getMsgId() {
        return dataParserAndTransfer.msg_id;
    }

    @Override
    public String getMsgType() {
        return dataParserAndTransfer.meta_type;
    }

    @Override
    public MsgCard getMsgcard() {
        return dataParserAndTransfer.msgcard;
    }

    @Override
    public boolean getNoPopup() {
        return dataParserAndTransfer.no_popup;
    }

    @Override
    public PostCard getPostCard() {
        return dataParserAndTransfer.post_card;
    }

    @Override
    public QuestCard getQuestCard() {
        return dataParserAndTransfer.questCard;
    }

    @Override
    public ReplaceGift getReplaceGift() {
        return null;
    }

    @Override
    public ReplaceSpeak getReplaceSpeak() {
        return dataParserAndTransfer.replace_speak;
    }

    @Override
    public Member getSelfMember() {
        return dataParserAndTransfer.member;
    }

    @Override
    public String getSelfMemberId() {
        return dataParserAndTransfer.member_id;
    }

    public boolean getShowBottomMargin() {
        return showBottomMargin;
    }

    @Override
    public SyriVelInviteMsg getSyrivel() {
        return dataParserAndTransfer.syrivel;
    }

    @Override
    public TakeAlbeLix getTakeAlbeLix() {
        return null;
    }

    @Override
    public TeamRequest getTeaminvite() {
        return dataParserAndTransfer.teaminvite;
    }

    @Override
    public Text getText() {
        // Chooses the field by meta_type: "Text" returns text and "DoubleFace" returns doubleface.
        // Any other type gives null even if text is filled, so callers that render text must match
        // meta_type.
        if ("Text".equals(getMsgType())) {
            return dataParserAndTransfer.text;
        } else if ("DoubleFace".equals(getMsgType())) {
            return dataParserAndTransfer.doubleface;
        }
        return null;
    }

    @Nullable
    @Override
    public List<String> getTags() {
        return null;
    }

    @Override
    public int getValidRounds() {
        return dataParserAndTransfer.valid_rounds;
    }

    @Override
    public VideoEvvaNixRequest getVideoEvvaNixRequest() {
        return dataParserAndTransfer.videoEvvaNixRequest;
    }

    public boolean isNeedRealName() {
        return dataParserAndTransfer.need_realname;
    }

    /**
     * A message counts as read only when readAt is strictly later than created_at; equal
     * timestamps or a null readAt leave it unread. Example: created at 10:00:00 with readAt
     * 10:00:05 gives true.
     */
    @Override
    public boolean isRead(Date readAt) {
        boolean isRead = false;
        //readAt：最新已读时间
        //created_at：消息发送时间
        if (readAt != null && readAt.getTime() > dataParserAndTransfer.created_at.getTime()) {
            isRead = true;
        }
        return isRead;
    }

    /**
     * Compares the given member's id with member_id. Hint messages, a null member and an empty
     * member id all give false before any id comparison is made.
     */
    @Override
    public boolean isTargetSend(V2Member curMember) {
        //Hint 类型的消息一律不算
        String newType = dataParserAndTransfer.meta_type;
        if ("Hint".equals(newType)
                || curMember == null
                || StringUtils.isEmptyString(curMember.id)) {
            return false;
        }
        String selfId = dataParserAndTransfer.member_id;
        return curMember.id.equals(selfId);
    }

    /**
     * Ignores the content; V1 text lives in the bean's Text object and is not replaced here.
     */
    @Override
    public void setContent(String content) {

    }

    @Override
    public void setExchangeWechatStatus(String status) {
        // Changes the status on the bean's own ExchangeWechat object, so the bean must carry an
        // exchangewechat payload.
        dataParserAndTransfer.exchangeWechat.setStatus(status);
    }

    @Override
    public void setFrom(String from) {
        dataParserAndTransfer.from = from;
    }

    public void setHint(Hint hint) {
        dataParserAndTransfer.hint = hint;
    }


    @Override
    public void setLock(int lock) {
        dataParserAndTransfer.msg_lock = lock;
    }

    public void setMsgType(String meta_type) {
        dataParserAndTransfer.meta_type = meta_type;
    }

    public void setSelfMemberId(String memberId) {
        dataParserAndTransfer.member_id = memberId;
    }

    @Override
    public void setShowBottomMargin(boolean showBottomMargin) {
        this.showBottomMargin = showBottomMargin;
    }

    @Override
    public int compareTo(ChatMessage chatMessage) {
        // Compares the other message's time to this one's, which reverses natural Date order so
        // that sorting puts the newest message first. Example: this at 10:00 and the other at
        // 10:05 gives a positive result, so this one sorts after it.
        return chatMessage.getCreatedAt().compareTo(getCreatedAt());
    }

    @Nullable
    @Override
    public ChatAssistantBean getChatAssistant() {
        return null;
    }

    @Nullable
    @Override
    public FriendshipRightsMsgBean getFriendshipRightsMsg() {
        return null;
    }

    @Nullable
    @Override
    public CoverFaceInviteBean getCoverFaceInvite() {
        return null;
    }

    @Nullable
    @Override
    public TalnoDor getTalnoDor() {
        return null;
    }

    @Nullable
    @Override
    public ApplyHead getApplyHead() {
        return null;
    }

    /**
     * V1 messages always report source 0.
     */
    public int getChatSource() {
        return 0;
    }

    @Override
    public HobbyQuestionBean getHobbyQuestion() {
        return null;
    }
}
