/*
 * Holds a team's profile, membership and live-room fields, and builds a display string from its
 * location and city.
 */
package com.daltavia.ui.me.bean;

import com.daltavia.common.utils.StringUtils;
import com.daltavia.ui.live.video.bean.VideoRoom;

import java.util.List;

import base.BaseBean;

public class Team extends BaseBean {

    public String id;
    public String city;
    public String name;
    public String desc;
    public String status;
    public String avatar_url;
    public String role;
    public TeamMembers teams_member;
    public List<TeamMembers> teams_members;
    public int female_count;
    public int total_count;
    public String location;
    public V2Member member;
    public String tid;
    public VideoRoom video_room;
    public boolean live;
    public boolean is_team_member;

    public String getLocationCity() {
        String location = this.location;
        if (StringUtils.isEmptyString(location)) {
            location = "全国";
        }
        String city = this.city;
        if (StringUtils.isEmptyString(city)) {
            city = "不限";
        }
        // An empty location falls back to a default label. An empty city falls back to a
        // placeholder label, which is then dropped: location "A" with no city gives "A", and with
        // city "B" gives "A B".
        return location + (city.equals("不限") ? "" : " " + city);
    }
}
