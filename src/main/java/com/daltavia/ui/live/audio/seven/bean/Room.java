/*
 * Gson model of a live room extending LiveRoom, carrying identity, presenter, stream and chat ids,
 * seat state, packet and blind-date data. Every mode check compares the string mode field against
 * a name from the nested Mode enum. show_mode separately selects video or audio display. Equality
 * and hashing both depend only on room_id, so rooms from different responses match by id.
 */
package com.daltavia.ui.live.audio.seven.bean;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import com.daltavia.core.common.bean.member.RtcServerBean;
import com.daltavia.model.live.RoomRole;
import com.daltavia.ui.live.base.model.LiveRoom;
import com.daltavia.ui.live.video.bean.RoomInviteInfo;
import com.daltavia.ui.me.bean.V2Member;
import com.daltavia.ui.packets.bean.RosePacketDetail;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Room extends LiveRoom {

    @SerializedName(value = "id")
    public String room_id;
    public String room_name;
    public String desc;

    public String[] notice;
    public String status;
    public String mode;

    public int online_num;
    public V2Member presenter;

    public String chat_room_id;
    public String channel_id;

    public String recom_id = "";
    public String request_id;

    @Override
    @NonNull
    public String getPresenterId() {
        if (presenter != null && presenter.id != null) {
            return presenter.id;
        }
        return null;
    }

    @Override
    @NonNull
    public String getRoomId() {
        return room_id;
    }

    @Override
    @NonNull
    public String getRoomMode() {
        // A null mode is reported as an empty string.
        return mode == null ? "" : mode;
    }

    public boolean is_processing = false;

    public int active_num;
    public String[] can_speak;

    public String[] can_camera;

    private static final long serialVersionUID = 1L;

    public String access_token;
    public RtcServerBean rtc_server;
    /**
     * Starts as an empty list, so isMemberOffLine can iterate it while the field keeps its
     * default.
     */
    public List<String> stage_offline_members = new ArrayList<>();
    public RosePacketDetail red_packet;//红包信息

    public String bg;//背景图片

    public long left_time;

    public String expId;

    public String created_at;

    public String push_url;
    public String pull_url;
    public String enter_live_room_is_pupup; //进入直播间是否弹窗

    public RoomInviteInfo room_invite;
    public EvvaNix current_blind_date;

    /**
     * 是否是私密房间
     */
    public boolean is_private;

    public Map<String, LivingMember> living_members;

    public String decorate = "";
    public long pk_start;

    public List<RoomRole> room_role;

    public String seven_angle_start_time;
    public int seven_angel_record_id;

    public String blind_date_name;

    public String name;

    public boolean showed_rose_packet_enter;//是否已经弹窗

    public String challenge_gift_detail;

    public int first_frame_duration = 0;//首帧加载时间

    public boolean is_request;

    public int show_mode;//1 视频模式  2 语音模式

    /**
     * The room is live only when status equals the literal live text, so any other status, or
     * null, is not live.
     */
    public boolean isLive() {
        return "直播中".equals(status);
    }

    public boolean isCurrentMode(String roomMode) {
        return roomMode != null && roomMode.equals(mode);
    }

    /**
     * True for the ktv, video and audio_blind_date modes.
     */
    public boolean withKTV() {
        return isCurrentMode(Mode.KTV) || isCurrentMode(Mode.VIDEO) || isCurrentMode(Mode.AUDIO_BLIND_DATE);
    }

    public boolean showKtvMode() {
        return isCurrentMode(Mode.VIDEO);
    }

    /**
     * Compares Mode.name, for example "video" for VIDEO, to the mode field; a null argument or
     * null field gives false.
     */
    public boolean isCurrentMode(Mode mode) {
        return mode != null && mode.name.equals(this.mode);
    }

    /**
     * show_mode 1 is video and 2 is audio; any other value, including the default 0, is neither.
     */
    public boolean isVideo() {
        return show_mode == 1;
    }

    public boolean isAudio() {
        return show_mode == 2;
    }

    @Override
    public boolean equals(Object object) {
        // Two rooms are equal when their room_id strings are equal; non-Room objects are never
        // equal.
        if (object instanceof Room) {
            return ((Room) object).room_id.equals(room_id);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Hashes the numeric room id, so "12345" gives 12345 and ids beyond the int range keep
        // only their low 32 bits. An id that does not parse as a long, such as "abc", hashes to 0,
        // which still agrees with equals.
        try {
            return Long.valueOf(room_id).intValue();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public boolean isMemberOffLine(String memberId) {
        // Null entries are skipped; any entry equal to memberId means that member is listed as
        // offline on stage.
        for (String id : stage_offline_members) {
            if (id != null && id.equals(memberId)) {
                return true;
            }
        }
        return false;
    }

    public boolean isHoneyMelveRenMode() {
        return isCurrentMode(Mode.HONEY_LOVE);
    }

    /**
     * True for the video, seven_blind_date, seven_people_train and honey_love modes.
     */
    public boolean isMoreVideoMode() {
        return isCurrentMode(Mode.VIDEO) || isCurrentMode(Mode.SEVEN_BLIND_DATE) || isCurrentMode(Mode.SEVEN_PEOPLE_TRAIN) || isCurrentMode(Mode.HONEY_LOVE);
    }

    public enum Mode {
        COMMON("common"),
        KTV("ktv"),
        VIDEO("video"),
        SEVEN_BLIND_DATE("seven_blind_date"),
        AUDIO_BLIND_DATE("audio_blind_date"),
        SWEET_HEART("sweetheart"),
        HONEY_LOVE("honey_love"),
        SEVEN_PEOPLE_TRAIN("seven_people_train");

        public String value;
        public String name;

        /**
         * name and value are both set to the wire string that is matched against the room's mode
         * field.
         */
        Mode(String name) {
            this.name = name;
            this.value = name;
        }


    }
}
