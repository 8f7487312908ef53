/*
 * Holds one chat message as the V1 server sends it, with a public field per JSON key that Gson
 * fills by field name unless @SerializedName gives another key. newMsg wraps the bean in a
 * V1MsgDataAdapter so other code reads it through the ChatMessage interface. The adapter keeps a
 * reference to this same object, so its setters change these fields. toJson and toString turn the
 * bean back into JSON with Gson.
 */
package com.daltavia.ui.message.bean.v1;

import com.google.gson.Gson;

import com.google.gson.annotations.SerializedName;

import com.daltavia.business.moment.bean.RecommendEntity;
import com.daltavia.ui.live.group.model.BosomFriendBean;
import com.daltavia.ui.live.group.model.LiveRoomShareMsg;
import com.daltavia.ui.live.group.model.SyriVelInviteMsg;
import com.daltavia.ui.live.video.bean.VideoEvvaNixRequest;
import com.daltavia.ui.me.bean.Member;
import com.daltavia.ui.me.bean.TeamRequest;
import com.daltavia.ui.message.bean.Answer;
import com.daltavia.ui.message.bean.Audio;
import com.daltavia.ui.message.bean.ConsumeRecord;
import com.daltavia.ui.message.bean.Distance;
import com.daltavia.ui.message.bean.ExchangeWechat;
import com.daltavia.ui.message.bean.Hint;
import com.daltavia.ui.message.bean.Hint2;
import com.daltavia.ui.message.bean.Hyperlink;
import com.daltavia.ui.message.bean.Image;
import com.daltavia.ui.message.bean.MsgCard;
import com.daltavia.ui.message.bean.QuestCard;
import com.daltavia.ui.message.bean.ReplaceSpeak;
import com.daltavia.ui.message.bean.Text;
import com.daltavia.ui.message.bean.v2.PostCard;
import com.daltavia.ui.message.bussiness.ChatMessage;

import java.util.Date;

import base.BaseBean;

/**
 * V1 版接口，接收服务器端的数据对象
 */
public class V1HttpMsgBean extends BaseBean {

    public String chat_type;                          // 聊天类型
    /**
     * Starts as "0", so a message whose JSON has no conversation_id still has a non-null id when
     * Gson builds the bean through its no-argument constructor.
     */
    public String conversation_id = "0";              // 聊天/对话 id
    public String from;
    public String member_id;                          // member本人的id
    public String meta_type;                          // 消息类型
    public Audio audio;                               // 音频
    public Image image;                               // 图片
    public ReplaceSpeak replace_speak;
    public Distance distance;                         // 距离
    public Answer answer;                             // 回答
    public Hint hint;                                 // 提示
    public Hint2 hint2;                               // 提示
    public ConsumeRecord consume_record;              // 赠送礼物
    /**
     * The JSON key differs from the field name, so the annotation maps the key
     * videoblinddaterequest onto this field; renaming the field alone does not change the key.
     */
    @SerializedName("videoblinddaterequest")
    public VideoEvvaNixRequest videoEvvaNixRequest; // 视频相亲请求
    public TeamRequest teaminvite;                    // 邀请入群

    @SerializedName("id")
    public String msg_id;                             // message id
    public Text text;                                 // 文本
    public Text doubleface;                           // 特效文本
    public MsgCard msgcard;
    public SyriVelInviteMsg syrivel;              // 小队邀请
    public RecommendEntity momenttag;                 // 话题信息

    /**
     * Maps the all-lowercase JSON key exchangewechat onto this camel-case field.
     */
    @SerializedName("exchangewechat")
    public ExchangeWechat exchangeWechat;             // 微信消息
    public Hyperlink hyperlink;                       // 网页链接
    public PostCard post_card; // 消息卡片
    public BosomFriendBean bosomFriend;               // 贴心好友
    public QuestCard questCard;
    /**
     * Kept as a primitive, and the adapter boxes it in getLock, so a missing key yields 0 rather
     * than null.
     */
    public int msg_lock = 0; // 消息锁定状态
    public boolean no_popup = false; // 此消息不弹出消息弹窗
    public boolean need_realname; // 是否需要实名认证
    public Date created_at;
    public LiveRoomShareMsg liveShareInvite; // 直播间分享
    public Member member;
    public int valid_rounds;

    /**
     * Returns a view, not a copy: the adapter reads and writes this bean's fields directly, so
     * changes made through it show up here and in toJson.
     */
    public ChatMessage newMsg() {
        return new V1MsgDataAdapter(this);
    }

    @Override
    public String toJson(boolean isPretty) {
        // Stays empty if Gson throws, so callers get "" instead of an exception; isPretty is not
        // consulted and the output is compact.
        String json = "";
        try {
            Gson jsonTransformer = new Gson();
            json = jsonTransformer.toJson(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return json;
    }

    @Override
    public String toString() {
        return toJson(false);
    }
}
