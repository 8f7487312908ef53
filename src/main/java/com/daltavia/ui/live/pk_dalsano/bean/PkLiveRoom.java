/*
 * Server model of a PK room on top of BaseLiveRoom. It holds public data fields, a seat-role
 * lookup, a converter to VideoRoom, and three overrides that turn nulls into empty strings, so
 * those getters never return null. getRoleInRoom depends on getPresenterId and on the base class's
 * live member map.
 */
package com.daltavia.ui.live.pk_dalsano.bean;

import androidx.annotation.NonNull;

import com.daltavia.core.common.bean.member.RtcServerBean;
import com.daltavia.ui.live.base.model.BaseLiveRoom;
import com.daltavia.ui.live.video.bean.BoostCupidDetailBean;
import com.daltavia.ui.live.video.bean.VideoRoom;
import com.daltavia.ui.me.bean.V2Member;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Pk 直播间
 */
public class PkLiveRoom extends BaseLiveRoom {

    /**
     * Fixed, so the serialized form, such as the Intent extra the invite page reads, stays
     * readable when fields are added.
     */
    private static final long serialVersionUID = 1L;

    {
        // Runs for every new instance after the base constructor, so each PkLiveRoom starts as a
        // PK_ROOM_TYPE room.
        setRoom_type(PK_ROOM_TYPE);
    }

    public String room_name;
    public String title;
    public String notice;
    public String session_id;
    public String expId;
    public Permission permission;
    public String[] can_speak;
    public ArrayList<V2Member> video_members;
    public List<V2Member> manager_members;
    public ArrayList<String> lock;
    public Map<String, RtcServerBean> rtc_list;
    public boolean show_top_btn;
    public int rose_count;
    public int elope_flag;
    public String challenge_gift_detail;
    public BoostCupidDetailBean redEnvelope;
    public List<String> publicScreenAccessHints;

    /**
     * Each flag is false when the data leaves it out.
     */
    public static class Permission extends base.BaseBean {
        public boolean pk;
        public boolean video_mic;
        public boolean audio_mic;
        public boolean hall;
    }

    public String getExpId() {
        return expId;
    }

    /**
     * A video room with this room's ids, channel and presenter, for the views that read a
     * VideoRoom (the KTV program).
     */
    public static VideoRoom generateVideoRoomBean(PkLiveRoom room) {
        // The room must be non-null, or the first getter call throws. Only the ids, channel,
        // status, recom_id, expId, rtc server, name and member are copied. The name comes from
        // room_name, not title, and a null member stays null.
        VideoRoom videoRoom = new VideoRoom();
        videoRoom.room_id = room.getRoom_id();
        videoRoom.live_id = room.getLive_id();
        videoRoom.chat_room_id = room.getChat_room_id();
        videoRoom.channel_id = room.getChannel_id();
        videoRoom.name = room.room_name;
        videoRoom.status = room.getStatus();
        videoRoom.recom_id = room.getRecom_id();
        videoRoom.expId = room.expId;
        videoRoom.rtc_server = room.getRtc_server();
        videoRoom.member = room.getMember() == null ? null : room.getMember().toLiveMember();
        return videoRoom;
    }

    public ArrayList<V2Member> getVideo_members() {
        return video_members;
    }

    /**
     * The member's seat state in this room: the presenter is "on_seat_cupid", a guest on a live
     * seat "on_seat_audience", anyone else "off_seat".
     */
    public String getRoleInRoom(String memberId) {
        // Checked first, so an empty id cannot match the empty string that getPresenterId returns
        // for a room without a member.
        if (memberId == null || memberId.isEmpty()) {
            return "off_seat";
        }
        // The presenter is tested before the seats, so a presenter who is also found in
        // live_members still gets on_seat_cupid.
        if (memberId.equals(getPresenterId())) {
            return "on_seat_cupid";
        }
        if (getLive_members() != null) {
            for (V2Member liveMember : getLive_members().values()) {
                if (liveMember != null && memberId.equals(liveMember.id)) {
                    return "on_seat_audience";
                }
            }
        }
        return "off_seat";
    }

    public boolean isProcessing() {
        // The constant comes first, so a null status gives false instead of throwing.
        return "processing".equals(getStatus());
    }

    @NonNull
    @Override
    public String getRoomId() {
        // Like the two overrides below, this turns a null into an empty string to keep the NonNull
        // promise.
        return getRoom_id() == null ? "" : getRoom_id();
    }

    @NonNull
    @Override
    public String getPresenterId() {
        String id = getMember() == null ? null : getMember().id;
        return id == null ? "" : id;
    }

    @NonNull
    @Override
    public String getRoomMode() {
        return getMode() == null ? "" : getMode();
    }
}
