/*
 * Holds one custom message as a flat set of public fields. Most fields are optional sections that
 * belong to many unrelated kinds of event, so whoever fills an instance sets only the fields its
 * event needs and leaves the rest at their Java defaults. Gson annotations tie a few fields and
 * enum constants to JSON keys that differ from their Java names. The nested classes are small
 * payload shapes that outer fields refer to. The two getters reach into nested objects behind null
 * checks, and three constructors build an empty instance, one with only text content, or one with
 * only a message type.
 */
package com.daltavia.model.live.custom;

import androidx.annotation.Nullable;

import base.BaseBean;

import com.google.gson.annotations.SerializedName;

import com.daltavia.core.common.bean.live.BreakTheRoleMsg;
import com.daltavia.model.live.custom.ImPayResult;
import com.daltavia.model.live.custom.bean.PeachOnlineMsg;
import com.daltavia.ui.gift.bean.Gift;
import com.daltavia.ui.gift.bean.GiftConsumeRecord;
import com.daltavia.ui.gift.bean.NamePlate;
import com.daltavia.ui.live.audio.seven.bean.HoneyLoveGroup;
import com.daltavia.ui.live.audio.seven.bean.Room;
import com.daltavia.ui.live.audio.seven.bean.RoomContribution;
import com.daltavia.ui.live.base.bean.ExtEnterMsg;
import com.daltavia.ui.live.group.model.BosomFriendBean;
import com.daltavia.ui.live.group.model.KaraokeMatch;
import com.daltavia.ui.live.group.model.RoleEnterMessage;
import com.daltavia.ui.live.group.model.STLiveMember;
import com.daltavia.ui.live.group.model.SyriVel;
import com.daltavia.ui.live.group.model.SyriVelRankChanged;
import com.daltavia.ui.live.group.model.SyriVelRedPacketMsg;
import com.daltavia.ui.live.group.model.SyriVelTitleMsg;
import com.daltavia.ui.live.mask.bean.MaskRoom;
import com.daltavia.ui.live.love_video.bean.MelveRenRoom;
import com.daltavia.ui.live.pk_dalsano.bean.AnnounceTextBean;
import com.daltavia.ui.live.pk_dalsano.bean.AnnounceTitle;
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveInviteInfo;
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom;
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoomAudienceList;
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveStatus;
import com.daltavia.ui.live.video.bean.BoostCupidBestBean;
import com.daltavia.ui.live.video.bean.BoostCupidDetailBean;
import com.daltavia.ui.live.video.bean.CupidTopic;
import com.daltavia.ui.live.video.bean.ExpressionFavorMessage;
import com.daltavia.ui.live.video.bean.LiveCommentMessage;
import com.daltavia.ui.live.video.bean.LiveContribution;
import com.daltavia.ui.live.video.bean.SevenInviteMessage;
import com.daltavia.ui.live.video.bean.TacitNextQuestion;
import com.daltavia.ui.live.video.bean.TacitResultItem;
import com.daltavia.ui.live.video.bean.VideoEvvaNixRequest;
import com.daltavia.ui.live.video.bean.VideoRoom;
import com.daltavia.ui.live.video.bean.VideoRoomMsg;
import com.daltavia.ui.live.video.ktv.bean.VideoKtvProgram;
import com.daltavia.ui.me.bean.Audit;
import com.daltavia.ui.me.bean.ExtendInfo;
import com.daltavia.ui.me.bean.FriendRelationshipBean;
import com.daltavia.ui.me.bean.GuardianMessage;
import com.daltavia.ui.me.bean.SweetheartMessage;
import com.daltavia.ui.me.bean.V2Member;
import com.daltavia.ui.message.bean.Intimacy;
import com.daltavia.ui.message.bean.Reward;
import com.daltavia.ui.message.bean.VideoConsumeRecord;
import com.daltavia.ui.message.bean.v1.V1HttpConversationBean;
import com.daltavia.ui.message.bean.v2.V2HttpMsgBean;
import com.daltavia.ui.packets.bean.RosePacketDetail;
import com.daltavia.ui.webview.entity.WebContainerPopWin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import app.serial.JsonSerializable;

/**
 * Every field is public and mutable with no validation. Readers must null-check any reference
 * field, and must treat an unset primitive as 0 or false unless one of the initializers at the end
 * of the field list sets another value.
 */
public class CustomMsg extends BaseBean {
    public String account;
    public int action;
    public String action_desc;
    public AnnounceTitle announce_title;
    public int apply_type;
    /**
     * LinkedHashMap keeps keys in insertion order, which for a Gson-filled map is the order the
     * keys appear in the JSON object. A plain HashMap, as used for contribution and
     * nameplate_relation, keeps no order.
     */
    public LinkedHashMap<String, V2Member> audience_audio_live_members;
    public PkLiveRoomAudienceList audience_count;
    public LinkedHashMap<String, V2Member> audio_live_members;
    public Audit audit;
    public BoostCupidBestBean best_boost_detail;
    public String bg_color;
    public String bg_image;
    public V2Member birthday;
    public ArrayList<BlindBoxImBean> blind_box_messages;
    public BoostCupidDetailBean boost_detail;
    public BosomFriendBean bosom_friend;
    public BreakTheRoleMsg break_the_role_msg;
    public String broadcast_type;
    public String bubble_desc;
    public String button_title;
    public int category;
    public String category_name;
    public SyriVelRedPacketMsg chakra;

    @Nullable
    public String challenge_gift_detail;
    public String chat_id;
    public int chat_source;
    public CheckContent checkContent;
    public LiveCommentMessage commentMsg;
    public String constellation_introduce;
    public String content;
    public VideoConsumeRecord consumeRecord;
    public String consume_type;
    public HashMap<String, String> contribution;
    public V1HttpConversationBean conversation;
    public int count;
    public String create_at;
    public V2Member cupid;
    public CupidTopic cupidTopic;
    public String cupid_id;
    public int current_rose;
    public int delay_time;
    public String desc;
    public String distance;
    public long duration;
    public String elopeFrom;
    public ExtEnterMsg enter_text;
    /**
     * Filled from the lowercase strings declared on EventType. Under Gson, a string that matches
     * none of them leaves this field null instead of throwing.
     */
    public EventType eventType;
    /**
     * expire_at, expire_time and expired_at are three separate keys with different types (String,
     * long, long). None of them is derived from another.
     */
    public String expire_at;
    public long expire_time;
    public long expired_at;
    public ExtendInfo ext;
    public FeeSingleGroupOnMic fee_single_group_on_mic;
    public V2Member female;
    public String flow_card_desc;
    public int flow_card_num;
    public String flow_card_title;
    public String follow_type;
    public String follow_who;
    public int free_friend_request;
    public FriendRelationshipBean friendRelationshipBean;
    public int friend_level;
    public String friend_level_name;
    public FriendOnWheat friend_onWheat;
    public Gift gift;
    public GiftConsumeRecord giftConsumeRecord;
    public String gift_id;
    public String gift_name;
    public String gift_pic_url;
    public int gift_rose;
    public String gift_type;
    public long gravity;
    public int group;
    public GuardianMessage guardian;
    public String h5_url;
    public int heartbeat_count;
    public String id;
    public Intimacy intimacy;
    public boolean isAdmin;
    /**
     * Boxed, so an absent key stays null, which is distinct from false. Unboxing it, for example
     * in an if test, throws NullPointerException when it is null. The same holds for tenRose and
     * wechatShare.
     */
    public Boolean isBlock;
    public boolean isNewReception;
    public boolean is_agree;
    public boolean is_free;
    public int is_invitation_or_receive;
    public boolean is_persist;
    public boolean is_show_bubble;
    public KaraokeMatch karaoke_match;

    /**
     * The JSON key is op, not the field name, so serialized output also writes op.
     */
    @SerializedName("op")
    public String karaoke_match_result;
    public String left;
    public String left_path;
    public int level;
    public ExpressionFavorMessage like_qa;
    public List<V2Member> liveMembers;
    public LiveContribution live_contribution;
    public String live_id;
    public AttractionEffectUpgrad live_room_member_rank;
    public MelveRenRoom love_room;
    public V2Member love_video_member;
    public V2Member male;
    public boolean male_private_card;
    public String marketPackage;
    public String matchmaker_content;
    public int max_heartbeat;
    public V2Member member;
    public String member_id;
    public String mode;
    public CPMessageMoment moment;
    public MsgContent msg_content;
    public String msg_id;
    public NamePlate nameplate_gift;
    public V2Member nameplate_member;
    public HashMap<String, NamePlate> nameplate_relation;
    public V2Member nameplate_target;
    public String next_reward;
    public String nobel;
    public String now_reward;
    public int order;
    public ImPayResult payFail;
    public int pay_member_config;
    public PeachOnlineMsg peach_msg;
    public float percent;
    public PkLiveStatus pk;
    public PkLiveInviteInfo pk_invite;
    public PkLiveRoom pk_room;
    public WebContainerPopWin popup;
    public String price;
    public String product_id;
    public ConversationMsg push_msg;
    public TacitNextQuestion.TacitQuestion question;
    public RankingBean ranking;
    public SendGiftDetail receive_garland;
    public RosePacketDetail red_packet;
    public SweetheartMessage relation_members;
    public ArrayList<TacitResultItem> result;
    public Reward reward;
    public String right_path;
    public String role;
    public Room room;
    public List<RoomContribution> roomContribution;
    public SevenInviteMessage roomInvite;
    public String room_consume_show;
    public String room_id;
    /**
     * Despite the name, this holds a list of HoneyLoveGroup entries, not a number. rose_count_flag
     * is a separate int.
     */
    public List<HoneyLoveGroup> rose_count;
    public int rose_count_flag;
    public MaskRoom masked_room;
    public CustomMsgType msgType;
    public int same;
    public String scene;
    public String sensors_content;
    public int simplify;
    public int sleep;
    public SyriVel syriVel;
    public SyriVel syriVelKTV;
    public SyriVelRankChanged small_team_rank;
    public VideoKtvProgram songInfo;
    public String specialEffect;
    public RoleEnterMessage special_effect;
    public long start_at;
    public int status;
    public String surplus_count;
    public String svg_url;
    public V2Member target;
    /**
     * Separate from target_id: the two fields read different JSON keys and nothing here keeps them
     * in step.
     */
    public String targetId;

    /**
     * Reads either target_id or poke_target_id. If both arrive, Gson keeps whichever comes last in
     * the JSON, and it always writes target_id.
     */
    @SerializedName(alternate = {"poke_target_id"}, value = "target_id")
    public String target_id;
    public ArrayList<String> target_ids;
    public STLiveMember teamMember;
    public Boolean tenRose;
    public AnnounceTextBean text;
    /**
     * timeStamp and timestamp are distinct, case-sensitive keys. Each field is filled only from
     * the key with its exact spelling.
     */
    public long timeStamp;
    public long timestamp;
    public String title;
    public SyriVelTitleMsg titleTheme;
    public String toAccount;
    public String toast;
    public int total;
    public String url;
    public VideoEvvaNixRequest videoEvvaNixRequest;
    public VideoRoom videoRoom;
    public VideoRoomInfo videoRoomInfo;
    public VideoRoomMsg videoRoomMsg;
    public String video_room_id;
    public int video_time_point;
    public Boolean wechatShare;
    public EchoBean young_user_match;
    /**
     * When Gson builds an instance through the no-arg constructor, these initializers run first,
     * so a key absent from the JSON keeps the value set here. For example, speakings starts as an
     * empty list rather than null, sex as -1 and lotteries_type as 1. An explicit JSON null for
     * speakings still replaces the empty list with null.
     */
    public List<String> speakings = new ArrayList();
    public boolean toast_content = false;
    public int sex = -1;
    public boolean showReturnGift = false;
    public long current_progress = 0;
    public boolean blindBox = false;
    public int operation = 0;
    public int lotteries_type = 1;

    /**
     * Each constant carries the exact wire string it is read from and written as. A constant can
     * therefore be renamed without changing the JSON, but editing a SerializedName string changes
     * what gets matched.
     */
    public enum EventType {
        @SerializedName("default") DEFAULT,
        @SerializedName("cut_song") CUT_SONG,
        @SerializedName("aim_cupid") AIM_CUPID,
        @SerializedName("refuse") REFUSE,
        @SerializedName("not_answer") NOT_ANSWER
    }

    /**
     * Non-static inner class, so creating one in code needs an enclosing CustomMsg, as in msg.new
     * AttractionEffectUpgrad(). The same applies to every nested class after it.
     */
    public class AttractionEffectUpgrad extends BaseBean {
        public String avatar;
        public int rank;
        public String rank_name;

        public AttractionEffectUpgrad() {
        }
    }

    public class CPMessageMoment extends BaseBean {
        public int act;
        public String from;
        public String moment_id;

        public CPMessageMoment() {
        }
    }

    /**
     * Unlike the sibling payload classes, this one extends JsonSerializable rather than BaseBean.
     * It is the type of the receive_garland field.
     */
    public class SendGiftDetail extends JsonSerializable {
        public String content;
        public String decorate;
        public int gift_id;
        public int price;
        public String svga_name;

        public SendGiftDetail() {
        }
    }

    /**
     * Data sits one level deeper, so building one in code needs an EchoBean instance, which in
     * turn needs a CustomMsg.
     */
    public class EchoBean extends BaseBean {
        public Data data;
        public String echo_type;

        public class Data extends BaseBean {
            public String chat_id;
            public String content;
            public long created_at;
            public Boolean is_avatar_open;
            public long msg_dead_time;
            public String msg_id;
            public String msg_tag;
            public int msg_tag_type;
            public String nickname;
            public int remaining_time;
            public String reply_content;
            public String reply_msg_id;
            public String reply_nickname;
            public String reply_sign_name;
            public String reply_sign_picture;
            public List<String> reply_tag_list;
            public String reply_user_id;
            public String sign_name;
            public String sign_picture;
            public List<String> tag_list;
            public String user_id;

            public Data() {
            }
        }

        public EchoBean() {
        }
    }

    public class MsgContent extends BaseBean {
        public String desc;
        public int level;

        public MsgContent() {
        }
    }

    public class VideoRoomInfo extends BaseBean {
        public String avatar_url;
        public long member_id;
        public int room_id;
        public int status;

        public VideoRoomInfo() {
        }
    }

    public class FeeSingleGroupOnMic extends BaseBean {
        public String account_id;
        public String cupid;
        public String room_id;

        public FeeSingleGroupOnMic() {
        }
    }

    /**
     * Its category and status are separate from the outer class's category and status fields. Here
     * status is a boolean rather than an int.
     */
    public class CheckContent extends BaseBean {
        public int category;
        public String cn_name;
        public String nickname;
        public String pupil_id;
        public boolean status;
        public String superior_id;

        public CheckContent() {
        }
    }

    public class ConversationMsg extends BaseBean {
        public V2HttpMsgBean renew_content;
        public String vip_active_desc;
        public boolean vip_show_dot;

        public ConversationMsg() {
        }
    }

    public class RankingBean extends BaseBean {
        public int day;
        public int month;
        public String text;
        public String url;
        public int week;

        public RankingBean() {
        }
    }

    /**
     * Has its own is_agree and mode, separate from the outer fields of the same names. mode is an
     * int here but a String in the outer class.
     */
    public class FriendOnWheat extends BaseBean {
        public String avatar_url;
        public String content;
        public String id;
        public boolean is_agree;
        public boolean is_show;
        public String member_id;
        public int mode;
        public String nickname;
        public String room_id;
        public String source_id;
        public V2Member target_member;
        /**
         * Explicitly set to false, which is the same default a boolean field gets anyway.
         */
        public boolean is_rewards = false;

        public FriendOnWheat() {
        }
    }

    /**
     * Returns the gift's unit price times its count, or 0 when no gift is attached. For price 52
     * and count 3 it returns 156. The multiplication is done in int arithmetic, so a product past
     * Integer.MAX_VALUE wraps silently.
     */
    public int getGiftTotalPrice() {
        if (this.gift != null) {
            return this.gift.price * this.gift.count;
        }
        return 0;
    }

    /**
     * Reads the room nested inside videoRoomMsg, not the top-level videoRoom field. It returns
     * null whenever videoRoomMsg is null, even if videoRoom itself is set.
     */
    public VideoRoom getVideoRoom() {
        if (this.videoRoomMsg != null) {
            return this.videoRoomMsg.videoRoom;
        }
        return null;
    }

    /**
     * Sets only content. msgType and every other field stay at their defaults, with the
     * initializers above still applied.
     */
    public CustomMsg(String str) {
        this.content = str;
    }

    /**
     * Sets only msgType, leaving content null.
     */
    public CustomMsg(CustomMsgType customMsgType) {
        this.msgType = customMsgType;
    }

    /**
     * Gives reflective builders such as Gson a constructor to call, so the field initializers
     * above take effect for deserialized instances.
     */
    public CustomMsg() {
    }
}
