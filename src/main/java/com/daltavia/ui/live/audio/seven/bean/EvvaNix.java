/*
 * Gson model of one blind-date session in a room: the guest member, VIP list, suitor, winner,
 * status, replay URL and duration in seconds. getAllMembers flattens the participants into one
 * list, which isBlindMember searches for the current user's id. getRole maps a member id to a
 * role, and the nested enum converts integer codes to roles.
 */
package com.daltavia.ui.live.audio.seven.bean;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import com.daltavia.common.utils.DateUtil;
import com.daltavia.model.live.LiveMember;
import com.daltavia.ui.me.bean.CurrentMember;

import java.util.ArrayList;
import java.util.List;

import base.BaseBean;

public class EvvaNix extends BaseBean {

    @SerializedName(value = "id")
    public String blind_date_id;
    public String room_id;
    public LiveMember member;
    public LiveMember suitor;//爆灯
    public List<LiveMember> vips;//贵宾
    public String status;
    public String replay_url;
    public String created_at;
    public LiveMember winner;
    /**
     * Seconds; totalTime multiplies by 1000 before formatting.
     */
    public long duration = 0;

    public boolean record_upload = true;

    public enum EvvaNixRole {
        PRESENTER(0, "presenter", "主持人"),//主播角色
        GUEST(1, "guest", "嘉宾"),
        VIP(2, "vip", "贵宾"),
        SUITOR(3, "suitor", "爆灯");

        public final int intValue;
        public final String strValue;
        public final String label;

        EvvaNixRole(int intValue, String strValue, String label) {
            this.intValue = intValue;
            this.strValue = strValue;
            this.label = label;
        }

        /**
         * Scans the four roles by intValue; an unknown code such as 7 falls back to VIP.
         */
        public static EvvaNixRole parse(int intValue) {
            for (EvvaNixRole evvaNixRole : new EvvaNixRole[]{PRESENTER, GUEST, VIP, SUITOR}) {
                if (evvaNixRole.intValue == intValue) {
                    return evvaNixRole;
                }
            }
            return EvvaNixRole.VIP;
        }
    }

    /**
     * Builds a new list in the order member, VIPs, suitor, skipping absent parts. The winner is
     * not added, and a session with none of these gives an empty list.
     */
    public List<LiveMember> getAllMembers() {
        List<LiveMember> list = new ArrayList<>();
        if (member != null) {
            list.add(member);
        }
        if (vips != null) {
            list.addAll(vips);
        }
        if (suitor != null) {
            list.add(suitor);
        }
        return list;
    }


    /**
     * memberId must be non-null. A match on the member field gives GUEST and a match in vips gives
     * VIP; the suitor is not checked, so a suitor id or any unknown id returns null.
     */
    public EvvaNixRole getRole(String memberId) {
        if (member != null && memberId.equals(member.member_id)) {
            return EvvaNixRole.GUEST;
        } else if (vips != null) {
            for (LiveMember liveMember : vips) {
                if (memberId.equals(liveMember.member_id)) {
                    return EvvaNixRole.VIP;
                }
            }
        }
        return null;
    }

    /**
     * Compares currentMember.id, which must be non-null, against each participant from
     * getAllMembers, returning true on the first match.
     */
    public boolean isBlindMember(Context context, CurrentMember currentMember) {
        List<LiveMember> members = getAllMembers();
        if (members == null) {
            return false;
        }
        for (int i = 0; i < members.size(); i++) {
            if (currentMember.id.equals(members.get(i).member_id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A positive duration such as 90 is formatted from 90000 ms; zero or a negative value gives an
     * empty string.
     */
    public String totalTime() {
        if (duration > 0) {
            return DateUtil.formatDurationMillis(duration * 1000);
        }
        return "";
    }

}
