/*
 * Holds one member of a live room as read from JSON and derives display values from it. Location
 * text is built in layers: province, then city, then district, with each step reusing the previous
 * one. Conversions to Member and V2Member copy a subset of fields. The challenge gift type is
 * parsed lazily from its JSON string and cached in challengeGiftType.
 */
package com.daltavia.model.live;

import base.BaseBean;

import com.google.gson.annotations.SerializedName;

import com.daltavia.common.utils.AesUtil;
import com.daltavia.common.utils.StringUtils;
import com.daltavia.core.account.bean.ClientLocation;
import com.daltavia.ui.live.video.bean.ChallengeGiftType;
import com.daltavia.ui.live.video.bean.Markers;
import com.daltavia.ui.me.bean.Member;
import com.daltavia.ui.me.bean.MemberBrand;
import com.daltavia.ui.me.bean.NobleVipBean;
import com.daltavia.ui.me.bean.V2Member;

import java.util.ArrayList;
import java.util.List;

import app.findtab.GsonUtil;

public class LiveMember extends BaseBean {
    /**
     * Parsed form of challeng_gift_sign_str, replaced by getChallengeGiftType whenever the string
     * no longer matches it.
     */
    private ChallengeGiftType challengeGiftType;
    public MemberBrand brand;
    public Markers markers;
    public NobleVipBean member_privilege;
    /**
     * Gson builds this class through its no-argument constructor, so this default survives when
     * the key is absent.
     */
    public String conversation_id = "0";
    public String avatar_url;
    public String challeng_gift_sign_str;
    public String challenge_gift_type;
    public String content;
    public String distance;
    public String grade;
    public String label;
    public String live_name;
    public String location;
    public int age;

    /**
     * Filled from the JSON key member_id, while member_id below is filled from key id; the getters
     * and conversions here use member_id.
     */
    @SerializedName("member_id")
    public String m_id;

    public ClientLocation current_location;
    public Boolean attractive_guest;


    /**
     * 情感状态
     */
    public String marriage;
    public String message;
    public String nickname;
    public String nobel;
    public String profession;
    public String salary;
    public boolean is_matchmaker;
    public boolean is_free_chat;
    public boolean is_new_male;
    public boolean is_birthday;
    public int avatar_status;

    public int height;
    public int sex;
    public int rose_count;
    public int online;
    public List<String> tags;
    public Long created_at;

    /**
     * Used by convertToMember, toV2Member, getDaltaviaID and isBeforeMember.
     */
    @SerializedName("id")
    public String member_id;

    public String score;
    public boolean is_authed;
    public ArrayList<Markers> markers_plus;
    public boolean is_follow;
    public boolean relation;
    public boolean vip, is_vip;

    // 是否新增麦位
    public boolean mic_new;
    public boolean is_trump;
    public int mic_on = 0;

    public LiveMember() {
    }

    public Member convertToMember() {
        Member member = new Member();
        member.member_id = member_id;
        member.nickname = nickname;
        member.sex = sex;
        member.age = age;
        member.avatar_url = avatar_url;
        member.is_vip = is_vip;
        return member;
    }

    public String getChallengeGiftType() {
        // An empty sign string means there is no challenge type.
        if (StringUtils.isEmptyString(challeng_gift_sign_str)) {
            return "";
        }
        // If the cached type serializes back to the same string, the cached type is reported
        // without parsing the string again.
        if (challengeGiftType != null && challeng_gift_sign_str.equals(GsonUtil.INSTANCE.toJson(challengeGiftType))) {
            return challengeGiftType.getChallenge_gift_type();
        }
        // The string changed or nothing is cached yet, so it is parsed again and replaces the
        // cache.
        challengeGiftType = GsonUtil.INSTANCE.fromJson(challeng_gift_sign_str, ChallengeGiftType.class);
        return challengeGiftType.getChallenge_gift_type();
    }

    public String getLocationWithCity() {
        String pro = getLocationWithProvince();
        // The city is appended only when it differs from the province text: province "A" and city
        // "B" give "AB", while province "A" and city "A" stay "A". When the province came from
        // location, the city is appended to that text.
        if (current_location != null && !StringUtils.isEmptyString(current_location.getCity()) && !current_location.getCity().equals(pro)) {
            pro = pro + current_location.getCity();
        }
        return pro;
    }

    public String getLocationWithDistrict() {
        String pro = getLocationWithCity();
        // The district is appended without an equality check, so it follows whatever
        // getLocationWithCity returned, which may be empty.
        if (current_location != null && !StringUtils.isEmptyString(current_location.getDistrict())) {
            pro = pro + current_location.getDistrict();
        }
        return pro;
    }

    public String getLocationWithProvince() {
        // current_location takes precedence, and location is used only as the fallback.
        if (current_location != null && !StringUtils.isEmptyString(current_location.getProvince())) {
            return current_location.getProvince();
        } else if (!StringUtils.isEmptyString(location)) {
            return location;
        } else {
            return "";
        }
    }

    public String getOnlineState() {
        // Codes 1, 2 and 3 map to online, leave and offline; any other value yields an empty
        // string.
        if (online == 1) {
            return "online";
        } else if (online == 2) {
            return "leave";
        } else if (online == 3) {
            return "offline";
        }
        return "";
    }

    public String getDaltaviaID() {
        // Decrypts member_id with the member key, so the result depends on member_id holding
        // encrypted text.
        return AesUtil.decrypt(member_id, AesUtil.AesKeys.MEMBER);
    }

    public boolean isBeforeMember(LiveMember member) {
        // Returns false when either side lacks an id or member is null, so two members without ids
        // never count as the same.
        if (StringUtils.isEmptyString(member_id)) {
            return false;
        } else if (member == null || StringUtils.isEmptyString(member.member_id)) {
            return false;
        }
        return member_id.equals(member.member_id);
    }

    public V2Member toV2Member() {
        V2Member v2Member = new V2Member();
        v2Member.setAvatar_url(avatar_url);
        v2Member.nickname = nickname;
        v2Member.id = member_id;
        v2Member.is_matchmaker = is_matchmaker;
        v2Member.sex = sex;
        v2Member.age = age;

        // mic_on is copied, while mic_new and the other flags are not.
        v2Member.setMic_on(mic_on);
        v2Member.brand = brand;
        // Calls getChallengeGiftType, which updates the cache when the sign string has changed.
        v2Member.setChallenge_gift_type(getChallengeGiftType());
        v2Member.setChalleng_gift_sign_str(challeng_gift_sign_str);
        return v2Member;
    }
}
