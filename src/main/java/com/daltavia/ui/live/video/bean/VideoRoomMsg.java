/*
 * Carries a room message: the target VideoRoom, the invite payload, the push type and the sender.
 * Helpers test room identity and invite direction.
 */
package com.daltavia.ui.live.video.bean;

import base.BaseBean;

public class VideoRoomMsg extends BaseBean {
    private static final long serialVersionUID = 1L;

    public String roomMode;

    public String videoRoomMember;
    public long uniq_id;
    public VideoInviteMsg videoInviteMsg;

    //push 消息有关的参数
    public String push_request_type;

    public VideoRoom videoRoom;

    /**
     * 统计用户是发出邀请还是接受邀请进入房间
     * 为1是发出邀请进入房间，为4是接受邀请进入房间
     */
    public int invite_dialog_type;

    //系统消息
    public boolean system;

    public FromMember from_member;

    public boolean is_trial_card;

    public boolean isSameRoom(VideoRoom room) {
        // True only when both rooms exist and their room_id strings are equal.
        if (room != null && videoRoom != null && videoRoom.room_id.equals(room.room_id)) {
            return true;
        }
        return false;
    }

    public boolean requested() {
        // Only type 1, an invite sent by this user, counts; type 4 and every other value give
        // false.
        return invite_dialog_type == 1;
    }

    //邀请类型
    public enum CupidInviteType {
        /**
         * Each constant pairs a numeric key with a string value.
         */
        HOOK_CUPID_INVITE(1, "hook_cupid"),
        WHITE_CUPID_INVITE(2, "white_cupid");

        public int key;
        public String value;

        CupidInviteType(int key, String value) {
            this.key = key;
            this.value = value;
        }
    }

}
