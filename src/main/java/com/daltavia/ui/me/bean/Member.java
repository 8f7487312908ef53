/*
 * Member profile bean read through Gson, plus helpers that derive display text and conversions.
 * The three location getters build on one another: first the province or the plain location
 * string, then the city unless it repeats, then the district. avatarStatus and getOnlineState turn
 * the avatar URL and the online code into status values. Equality and hashing both depend on
 * member_id alone.
 */
package com.daltavia.ui.me.bean;

import com.google.gson.annotations.SerializedName;

import com.daltavia.common.utils.StringUtils;
import com.daltavia.core.account.bean.ClientLocation;
import com.daltavia.ui.gift.bean.NamePlate;

import base.BaseBean;

public class Member extends BaseBean {

    private static final long serialVersionUID = 1L;

    /**
     * Read from the JSON key "id"; equals and hashCode use only this field.
     */
    @SerializedName("id")
    public String member_id;
    public String avatar_url;
    public String nickname;
    public String birthday;
    public String marriage;
    public int sex;
    public int height;
    public int age;
    public boolean is_vip;
    public boolean vip;
    public boolean is_matchmaker;
    public boolean is_trump;
    public boolean logout;
    public String status;
    public ClientLocation current_location;
    public String location;
    public String profession;
    public String content;
    public String video_url;
    public boolean is_follow;
    public boolean is_free_chat;
    public int invite_count;
    public V2Member.UserActivity activity;
    public boolean avatar_open;
    public boolean auth_success;
    public boolean photo_auth;
    public int online;
    public boolean is_online;
    public boolean male_like;
    public boolean female_like;
    public boolean match;
    public String[] tags;
    public String noble_name;
    public int relation_define;
    public boolean relation;
    public boolean has_rose;
    public boolean has_purchase;
    public boolean has_card;
    /**
     * Read from the JSON key "icon_data".
     */
    @SerializedName("icon_data")
    public QualityIconData iconData;

    @SerializedName("is_quality_user")
    public boolean isQualityUser;

    public boolean is_new_male;
    public int consume_grade = 0;

    public Boolean is_friend = false;

    public Boolean isGiftList = false;

    public int abnormal_status;
    public String salary;
    public String grade;
    public String conversation_id = "0";
    public boolean new_member;
    public boolean pay_fee;
    public RelationshipProposal relationship_proposal;
    /**
     * Read from the JSON key "request", although the field is named requests.
     */
    @SerializedName("request")
    public boolean requests;
    public int blind_date_duration;

    public int matchmaker = 0;

    /**
     * Prefers the province from current_location, then the location string. Returns "" rather than
     * null when both are empty.
     */
    public String getLocationWithProvince() {

        if (current_location != null && !StringUtils.isEmptyString(current_location.getProvince())) {
            return current_location.getProvince();
        }

        if (!StringUtils.isEmptyString(location)) {
            return location;
        } else {
            return "";
        }

    }

    /**
     * The checks run in order and the first match wins. Null or empty gives -2, a "/default/" path
     * gives 2, the "@!checking" marker gives 1, and anything else gives 0. A default path that
     * also carries the marker still gives 2.
     */
    public int avatarStatus() {
        if (StringUtils.isEmptyString(avatar_url)) {
            return -2;
        }

        if (avatar_url.contains("/default/")) {
            return 2;
        }

        if (avatar_url.contains("@!checking")) {
            return 1;
        }

        return 0;
    }

    /**
     * Copies only identity, avatar, location and role flags; every other V2Member field keeps its
     * default.
     */
    public V2Member convertToV2Member() {
        V2Member v2Member = new V2Member();
        v2Member.id = member_id;
        v2Member.setAvatar_url(avatar_url);
        v2Member.nickname = nickname;
        v2Member.sex = sex;
        v2Member.current_location = current_location;
        v2Member.location = location;
        v2Member.is_vip = is_vip;
        v2Member.vip = vip;
        v2Member.is_matchmaker = is_matchmaker;
        v2Member.is_trump = is_trump;
        v2Member.logout = logout;

        return v2Member;
    }

    /**
     * Appends the city unless it equals the province part. For example, "Zhejiang" and "Hangzhou"
     * give "ZhejiangHangzhou", while "Beijing" and "Beijing" give "Beijing".
     */
    public String getLocationWithCity() {

        String locationWithCity = getLocationWithProvince();

        if (current_location != null && !StringUtils.isEmptyString(current_location.getCity())) {
            if (current_location.getCity().equals(locationWithCity)) {
                return locationWithCity;
            } else {
                return locationWithCity + current_location.getCity();
            }
        } else {
            return locationWithCity;
        }

    }

    /**
     * Appends the district to the city form with no check for repeats; e.g. "ZhejiangHangzhou"
     * plus "Xihu" gives "ZhejiangHangzhouXihu".
     */
    public String getLocationWithDistrict() {

        String locationWithDistrict = getLocationWithCity();

        if (current_location != null && !StringUtils.isEmptyString(current_location.getDistrict())) {
            return locationWithDistrict + current_location.getDistrict();
        } else {
            return locationWithDistrict;
        }

    }

    /**
     * Codes 1, 2 and 3 map to "online", "leave" and "offline"; any other code, including 0, gives
     * an empty string.
     */
    public String getOnlineState() {
        String status = "";

        if (online == 1) {
            status = "online";
        } else if (online == 2) {
            status = "leave";
        } else if (online == 3) {
            status = "offline";
        }

        return status;
    }

    @Override
    public boolean equals(Object o) {

        // Equality is by member_id alone. Two null ids are equal.
        if (o instanceof Member) {
            String otherId = ((Member) o).member_id;
            return otherId == null ? this.member_id == null : otherId.equals(this.member_id);
        }

        return false;
    }

    /**
     * Parses member_id as a long and keeps its low 32 bits, so "123" hashes to 123. A null or
     * non-numeric id throws inside the try, the trace is printed, and the hash stays 0. Equal ids
     * therefore always give equal hashes.
     */
    @Override
    public int hashCode() {

        int hash = 0;

        try {
            hash = Long.valueOf(this.member_id).intValue();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return hash;

    }

    /**
     * 高级会员计时赠送下线提醒
     */
    public int is_happy_take;

    public NamePlate nameplate;
}
