package com.daltavia.ui.live.pk_dalsano.bean;

import androidx.annotation.NonNull;

import com.daltavia.core.common.bean.member.RtcServerBean;
import com.daltavia.ui.live.base.model.LiveRoom;
import com.daltavia.ui.me.bean.V2Member;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pk 直播间
 */
public class PkLiveRoom extends LiveRoom {

    private static final long serialVersionUID = 1L;

    public String room_id;
    public String live_id;
    public String channel_id;
    public String chat_room_id;
    public String room_name;
    public String title;
    public String notice;
    public String mode;
    public String status;
    public String recom_id;
    public String session_id;
    public String expId;
    public V2Member member;
    public V2Member owner_member;
    public Permission permission;
    public String[] can_speak;
    public HashMap<String, V2Member> live_members;
    public ArrayList<V2Member> video_members;
    public List<V2Member> manager_members;
    public ArrayList<String> lock;
    public Boolean is_lock;
    public Map<String, RtcServerBean> rtc_list;
    public RtcServerBean rtc_server;
    public boolean show_top_btn;
    public boolean unvisible;
    public int rose_count;
    public int elope_flag;
    public Integer source;
    public String challenge_gift_detail;

    public static class Permission extends base.BaseBean {
        public boolean pk;
        public boolean video_mic;
        public boolean audio_mic;
    }

    public String getRoom_id() {
        return room_id;
    }

    public String getLive_id() {
        return live_id;
    }

    public String getMode() {
        return mode;
    }

    public String getRecom_id() {
        return recom_id;
    }

    public String getExpId() {
        return expId;
    }

    public V2Member getMember() {
        return member;
    }

    public V2Member getOwner_member() {
        return owner_member;
    }

    public ArrayList<V2Member> getVideo_members() {
        return video_members;
    }

    /**
     * The member's seat state in this room: the presenter is "on_seat_cupid", a guest on a live
     * seat "on_seat_audience", anyone else "off_seat".
     */
    public String getRoleInRoom(String memberId) {
        if (memberId == null || memberId.isEmpty()) {
            return "off_seat";
        }
        if (memberId.equals(getPresenterId())) {
            return "on_seat_cupid";
        }
        if (live_members != null) {
            for (V2Member liveMember : live_members.values()) {
                if (liveMember != null && memberId.equals(liveMember.getId())) {
                    return "on_seat_audience";
                }
            }
        }
        return "off_seat";
    }

    public boolean isProcessing() {
        return "processing".equals(status);
    }

    @NonNull
    @Override
    public String getRoomId() {
        return room_id == null ? "" : room_id;
    }

    @NonNull
    @Override
    public String getPresenterId() {
        String id = member == null ? null : member.getId();
        return id == null ? "" : id;
    }

    @NonNull
    @Override
    public String getRoomMode() {
        return mode == null ? "" : mode;
    }
}
