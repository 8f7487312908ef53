/*
 * A room card that the server sends for the find-friends lists. Its fields are read directly, and
 * the predicates sort the room by the category string alone. A null or unknown category makes
 * every predicate false.
 */
package com.daltavia.ui.home.bean;

import com.daltavia.ui.me.bean.V2Member;

import java.util.ArrayList;

import base.BaseBean;

/**
 * A live room card of the find-friends lists; its category tells which kind of room it opens.
 */
public class FindFriendRoomBean extends BaseBean {
    public String room_id;
    public String room_type;
    public String room_name;
    public String mode;
    public String category;
    public String recom_id;
    public String cupid_id;
    public int seven_angel_record_id;
    public V2Member member;
    public int online_num;
    public String tag_name;
    public String label_url;
    public String backend_url;
    public String advantage_tag;
    public String relation_tag;
    public boolean is_lock;
    public int ksong_apply;
    public ArrayList<String> guest_list;

    public boolean isKtv() {
        return "ktv".equals(category);
    }

    /**
     * True for ktv, chat and every category isPk accepts. For example, "audio_hall" makes isPk
     * true, so this is true as well.
     */
    public boolean isAudioType() {
        return isKtv() || "chat".equals(category) || isPk();
    }

    public boolean isPk() {
        return "good_voice".equals(category) || "audio_hall".equals(category) || "cp_room".equals(category);
    }

    /**
     * Shares no category with isPk or isAudioType, so a card that passes this check is never also
     * treated as audio.
     */
    public boolean isPkVideo() {
        return "makefriend_openly".equals(category) || "video_hall".equals(category);
    }

    public boolean isMakeFriendMany() {
        return "makefriend_many".equals(category);
    }

    public boolean isVideoRoom() {
        return "video_room".equals(category);
    }
}
