/*
 * Plain data for an invite message: ids, free and female-invite flags, entry tips, server time and
 * a string map of ids, with no behaviour.
 */
package com.daltavia.ui.live.video.bean;

import java.util.HashMap;

import base.BaseBean;

public class VideoInviteMsg extends BaseBean {
    private static final long serialVersionUID = 1L;

    public String invite_id;
    public boolean is_free_invite;
    public String video_room_enter_tips;
    public String recommend_id;
    public long current_time;
    public boolean request_mic;

    public String message;
    public boolean female_invite_male;
    public HashMap<String, String> ids;
    public int inviteSex;
}
