/*
 * Gson-mapped video room state extending LiveRoom, holding server fields for the room, its
 * presenter, the male and female invites, mic queues, audio members and challenge data, plus
 * client-only flags. Identity rests on room_id, which drives both equals and hashCode. The invite
 * accessors chain from invite_male and invite_female down to their members, and getInviteStatus
 * folds them into one code. getRoomMode picks a mode string from mode, two ExtVideoRoomKt checks
 * and audio_mic_flag, in that order.
 */
package com.daltavia.ui.live.video.bean;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;

import com.daltavia.core.common.bean.member.RtcServerBean;
import com.daltavia.model.ext.ExtVideoRoomKt;
import com.daltavia.model.live.LiveMember;
import com.daltavia.ui.live.base.model.LiveRoom;
import com.daltavia.ui.live.group.model.ChallengeDetail;
import com.daltavia.ui.live.group.model.SyriVelListBean;
import com.daltavia.ui.me.bean.Team;
import com.daltavia.ui.me.bean.V2Member;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 视频房间
 */
public class VideoRoom extends LiveRoom {

    private static final long serialVersionUID = 1L;

    //用于处理1v1举报流程
    public String session_id = "";

    public String room_id;
    public String live_id;
    public String name;
    public String message;
    public String invite_id;
    public String status;                        //视频房间的状态
    public String score;                         //直播真爱值
    public String access_token;
    public String enterChannel;
    public String channel_id;
    public String expId;                         //服务端用于统计拉流率的
    public String pull_url;
    public String push_url;
    public boolean requested;                    //男女缘分值数据拉取成功标记
    public int code;
    public String error;                        //错误提示内容
    public String request_id;
    public boolean is_rewards = false;                  //通过真爱值缘分的定时请求判断是直接调系统消息还是弹窗（系统消息）
    public VideoInvite invite_male;
    public VideoInvite invite_female;
    public LiveMember member;

    public String which;
    public int mode;                  //为0代表是普通视频房间，为1代表有四个可检测用户的直播房间，为2代表是音频相亲房间
    public boolean is_traffic_card_test_group;              //当前用户是否属于曝光流量卡组，默认为false
    public RtcServerBean rtc_server;


    //是否在上麦队列里
    public boolean waiting_for = false;

    //上麦队列
    public List<VideoRoomQueue> queues;

    public boolean unvisible;  //是否隐身登录房间
    public boolean is_free_chat;

    public VideoInvitedInfo invited_info;    //被邀请的信息
    public boolean is_manager;
    public LiveMember close_matchmaker;
    public String matchmaker_id;
    public String matchmaker_welcome_msg;
    public int total;
    public int exp_id;
    //时间/小时
    public int bind;
    public int elope_flag = 0;
    public int matchmaker_type;

    //举报红娘功能  被请求的人是否允许被连接上麦(爱上麦使用)
    public boolean applyOnline;

    //用户彼上麦   0女 1男都开放上麦，2女上麦，3男上麦
    public int audio_mic_flag;

    //被表白后，用户是否想去私密大厅的连接
    public boolean isToPrivate;

    //被表白时，控制被表白用户能否去到被表白房间
    //1:开麦和密房  2:开麦  3:不能去被表白房间
    public int is_see_to_private_flag;


    //表白接待本地逻辑标识
    public boolean isReception;
    public String reception_msg;

    //后台控制直播间是否提示倒计时 1：提示    2：不提示
    public int recommend_matchmaker = 0;

    //缘分值拉取定时时间
    public long next_ts = 10L;
    public int show_time = 0;
    //美颜开关（sdk 内部控制）
    public String decorate = "";
    public int video_record;
    //用于判断进入房间来源
    public int source = 0;
    public Float opacity = 0.0F;

    //判断直播间是否推荐过美颜
    public String recom_beautiful;
    //是否处于排队流程
    public String inQueueOtherName = "";
    public String chat_room_id;
    public String video_url;
    //追踪事件的字段，是关注还是加好友
    public String followType = "";
    //追踪事件的字段，关注了多少人
    public String followWho = "";

    //任务
    public int show_mission;

    //跳转目标主播的number，在 client 显示 User_id
    public String opposite_gender_id;

    //跳转男嘉宾的number，在 client 显示 User_id
    public String same_gender_id;
    //推荐的id的跳转的channel_id
    public String recom_id;
    //主播入场动画的持续时间
    public String first_frame_duration = "0";

    //举报相关提示语
    public String notice;

    public float video_room_score;

    // （仅客户端使用），用户是否申请成功跳转红云视频，（1v1视频新举报流程使用）
    public boolean isFreeInvite;

    // （影响引导加入战队的tab展示情况）
    public boolean show_join_team_guide;

    // （影响引导加入战队的tab展示情况）
    public String conversation_id = "0";

    // （战队信息，影响引导战队tab和战队名称展示）
    public Team team;

    //神探相关
    public int face_effect_duration;

    //站长返回的一些数据信息
    public String against_desc;

    //神探相关
    public int pv;
    //一起听房间成员
    public LinkedHashMap<String, V2Member> audio_live_members;
    public LinkedHashMap<String, V2Member> audience_normal_members;
    public LinkedHashMap<String, V2Member> audience_audio_live_members;

    @Nullable
    public ChallengeDetail challenge_detail = null;

    //判断进行中的活动
    public String challenge_gift_detail;
    //私密房间可说话的用户
    public String[] can_speak;

    /**
     * Nested rooms of the same type, held as a list inside this room.
     */
    public List<VideoRoom> iterms;

    public SyriVelListBean small_team;

    /**
     * Any status other than the exact string "free", including null, counts as live.
     */
    public boolean beLive() {
        return !"free".equals(status);
    }


    @Override
    public boolean equals(Object o) {
        boolean match = false;
        // Rooms match only by room_id. A null room_id on the other side never matches, so a room
        // without an id is not equal even to itself.
        if (o != null && o instanceof VideoRoom) {
            VideoRoom otherRoom = (VideoRoom) o;
            String otherId = otherRoom.room_id;
            match = otherId != null && otherId.equals(room_id);
        }
        return match;
    }

    @Override
    public int hashCode() {
        try {
            // Parses room_id as a long and keeps its low 32 bits, so "4294967297" gives 1. A null
            // or non-numeric id prints the stack trace and falls through to 0. Equal rooms share
            // room_id, so they always get the same hash.
            return Long.valueOf(room_id).intValue();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    @Override
    public String toString() {
        // The text comes from Gson.s applied to this object, not from field concatenation.
        return new Gson().toJson(this);
    }


    /**
     * 获取邀请状态
     *
     * @return 1：未邀请，2：仅男，3：仅女，4：女和男已邀请
     */
    public int getInviteStatus() {

        // An invite counts only if it carries a member, so an invite object whose member is null
        // reads as not invited. Example: a female invite with a member and no male invite gives 3.
        if (getFemale() != null && getMale() != null) {
            return 4;
        } else if (getFemale() != null && getMale() == null) {
            return 3;
        } else if (getFemale() == null && getMale() != null) {
            return 2;
        }

        return 1;
    }

    //获取女用户
    public LiveMember getFemale() {
        // Null when there is no female invite or when that invite has no member.
        return invite_female != null ? invite_female.member : null;
    }

    //获取男用户
    public LiveMember getMale() {
        return invite_male != null ? invite_male.member : null;
    }


    public String getFemaleId() {
        // Returns an empty string instead of null when no female member is present; getMaleId
        // follows the same rule for the male side.
        return getFemale() != null ? getFemale().member_id : "";
    }

    //获取男用户的ID
    public String getMaleId() {
        return getMale() != null ? getMale().member_id : "";
    }


    @NonNull
    @Override
    public String getRoomId() {
        return room_id;
    }

    @NonNull
    @Override
    public String getPresenterId() {
        String id;

        // Assigns id inside the condition so member.member_id is read once. A null member or null
        // id yields an empty string.
        return member != null && (id = member.member_id) != null ? id : "";
    }

    @NonNull
    @Override
    public String getRoomMode() {
        // The checks run in order: mode 2 wins over a party room, and both win over
        // audio_mic_flag. Example: mode 2 with audio_mic_flag 1 gives "205", not "202".
        if (isAudioEvvaNix()) {
            return "205";
        } else if (ExtVideoRoomKt.isPartyRoom(this)) {
            return "114";
        }
        switch (audio_mic_flag) {
            case 1:
                return "202";
            case 2:
                return "203";
            case 0:
                return "201";
            default:
                // Flag values outside 0 to 2, such as 3, fall back to "204" for a private video
                // and to "201" otherwise.
                return ExtVideoRoomKt.isPrivateVideo(this) ? "204" : "201";
        }
    }

    public boolean isAudioEvvaNix() {
        // Only mode 2 counts; 0, 1 and any other value give false.
        return mode == 2;
    }

    /**
     * Returns the raw string, which starts as "0" and is not parsed here.
     */
    public String getFirstFrameDuration() {
        return first_frame_duration;
    }

    public void setFirstFrameDuration(String first_frame_duration) {
        this.first_frame_duration = first_frame_duration;
    }

    public RtcServerBean getRtc_server() {
        return rtc_server;
    }

    public void setRtc_server(RtcServerBean rtc_server) {
        this.rtc_server = rtc_server;
    }

}
