/*
 * Gson bean for one chat message. Exactly one of several payload fields is normally filled, and
 * the helpers derive a preview label, the read state and the sender side from it.
 */
package com.daltavia.ui.message.bean;

import com.google.gson.annotations.SerializedName;

import com.daltavia.common.utils.StringUtils;
import com.daltavia.business.moment.bean.RecommendEntity;
import com.daltavia.ui.live.group.model.SyriVelInviteMsg;
import com.daltavia.ui.live.video.bean.VideoEvvaNixRequest;
import com.daltavia.ui.me.bean.Member;
import com.daltavia.ui.me.bean.TeamRequest;
import com.daltavia.ui.me.bean.V2Member;

import java.util.Date;

import base.BaseBean;

public class Msg extends BaseBean {

    /**
     * Each constant carries the wire string of a payload kind, for example ConsumeRecord maps to
     * "consume_record".
     */
    public enum Type {
        Text("text"),
        Image("image"),
        Audio("audio"),
        Distance("distance"),
        Video("video"),
        ConsumeRecord("consume_record");

        public String type;


        Type(String type) {
            this.type = type;
        }
    }

    public enum SceneType {
        DEFAULT("default");
        public String type;

        SceneType(String type) {
            this.type = type;
        }
    }

    @SerializedName("id")
    public String msg_id;
    /**
     * Defaults to "0" and is_readed to true when the JSON leaves them out.
     */
    public String conversation_id = "0";
    public String member_id;
    public String meta_type;
    public Date created_at;
    public boolean is_readed = true;
    public Hint hint;
    public Audio audio;
    public Text text;
    public Image image;
    public Distance distance;
    public Answer answer;
    public Member member;
    public MsgCard msgcard;
    public boolean target_visible;
    public ConsumeRecord consume_record;
    public TeamRequest teaminvite;
    @SerializedName("videoblinddaterequest")
    public VideoEvvaNixRequest videoEvvaNixRequest;
    // 智能匹配标签相关消息
    public RecommendEntity momenttag;
    // 社交圈，小队邀请信息
    public SyriVelInviteMsg syrivel;
    // 是否需要实名认证
    public boolean need_realname;
    public boolean no_popup = false;
    public String auth_url;
    // 请求微信交换
    @SerializedName("exchangewechat")
    public ExchangeWechat exchangeWechat;

    /**
     * The checks run in a fixed order and the first non-null payload wins, so a message with both
     * hint and text returns the system-notice label. Fixed labels cover media and system kinds,
     * while answer, text, msgcard, syrivel and momenttag return their own text. When
     * consume_record is set, its gift must be set too, giving for example "[Rose] x3".
     */
    public String getConversationLastMsg() {
        if (hint != null) {
            return "[系统通知]";
        } else if (audio != null) {
            return "[语音]";
        } else if (image != null) {
            return "[图片]";
        } else if (distance != null) {
            return "[发送了一个位置]";
        } else if (answer != null) {
            return answer.content;
        } else if (consume_record != null) {
            return "[" + consume_record.gift.name + "] x" + consume_record.count;
        } else if (videoEvvaNixRequest != null) {
            return "[视频相亲]";
        } else if (teaminvite != null) {
            return "[入群邀请]";
        } else if (text != null) {
            return text.content;
        } else if (msgcard != null) {
            return msgcard.getTitle();
        } else if (syrivel != null) {
            return syrivel.getDesc();
        } else if (momenttag != null) {
            return momenttag.getDesc();
        } else if (exchangeWechat != null) {
            return "[交换微信]";
        } else {
            return "[未知消息]";
        }
    }

    /**
     * Read only when the read time is strictly later than created_at; a null read time gives
     * false, and created_at must be non-null.
     */
    public boolean isRead(Date conversation_read_at) {
        return conversation_read_at != null && conversation_read_at.getTime() > created_at.getTime();
    }

    public boolean isTargetSend(V2Member target) {
        // Messages of meta_type "Hint" never count as sent by the target; otherwise the target's
        // non-empty id must equal member_id.
        return !"Hint".equals(meta_type) && target != null && !StringUtils.isEmptyString(target.id) && target.id.equals(member_id);
    }


}
