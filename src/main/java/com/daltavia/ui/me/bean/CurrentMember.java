/*
 * Profile of the signed-in member, extending BaseMemberBean with session, permission, privilege
 * and status fields. Its id is kept in encrypted form: getEncryptId returns it unchanged, and
 * getUid decrypts it to an int with the member AES key. convertToMember and convertToV2Member
 * build smaller or wider member objects by assigning fields one by one. Object-typed fields such
 * as photos, detail and the relationship proposal therefore end up shared by reference, not
 * copied.
 */
package com.daltavia.ui.me.bean;

import com.daltavia.home_common.bean.Detail;
import com.daltavia.common.utils.AesUtil;
import com.daltavia.common.utils.StringUtils;
import com.daltavia.core.account.bean.BaseMemberBean;
import com.daltavia.ui.home.bean.BirthdayBlindDataBean;

import java.util.List;

public class CurrentMember extends BaseMemberBean {

    private static final String TAG = CurrentMember.class.getSimpleName();

    public boolean msgPrivilege = false;
    public boolean registed;
    public String rong_token;
    public PermissionModel permission;
    public String action;
    public String auth_id;
    public String invite_code;
    // 每次打招呼消耗的玫瑰
    public int consume_rose_count = 1;
    public V2Member.MemberPrivilege member_privilege;
    // 是否使用融云
    public boolean useRong;
    public boolean isMatchmaker = false;
    public boolean isTrumpCupid = false;
    public Avatar avatar;
    public String intimacy;
    public int moment_count;
    public Detail detail;
    public HelloModel hello;
    public boolean guest;
    // 标记，应用误修改过tag
    public boolean tagsFinished;
    // 是否优先接听，默认为false
    public boolean queue_first;
    public boolean is_room_admin;
    // 是否非首充会员
    public String first_paid_at;
    public int info_score;
    public String female_nickname;
    public boolean union;
    public List<Photo> photos;
    // 是否显示击穿页面
    public boolean is_break_transgress;
    // 是否该解禁状态
    public boolean is_transgress_black;
    public boolean is_white_cupid;
    public boolean is_exclusive_cupid;
    public String grade;
    public int money;
    public boolean is_attractive_guest;
    // 征信情况
    public V2Member.ZhimaAuth zhima_auth;
    public RelationshipProposal relationshipProposal;
    public int location_id;
    public int city_id;
    public int check_userinfo;
    /**
     * 是否是获得了幸福公约品牌，添加新的展示类型
     */
    public MemberBrand sweetheart_brand;
    public boolean is_milian_vip = false;

    public String channel_name;
    public boolean is_takeoff_the_single_master;
    public String bucket_action_id;
    public V2Member.StrictInfo strict_info;
    /**
     * Boxed Booleans, so these two can also be null, unlike the primitive flags above.
     */
    public Boolean is_blocked;
    public Boolean is_risk;
    public String background_color;
    public BirthdayBlindDataBean blind_date;

    public String getEncryptId() {
        return id;
    }

    /**
     * Decrypts the stored id with the MEMBER key on every call; no result is cached.
     */
    public int getUid() {
        return AesUtil.decryptToInt(id, AesUtil.AesKeys.MEMBER);
    }

    /**
     * True when a greeting exists and either its content is non-empty or its status is 1, even
     * with empty content. A null hello gives false.
     */
    public boolean hasEditSayHi() {
        return hello != null && (!StringUtils.isEmptyString(hello.getHello_content()) || hello.getHello_status() == 1);
    }

    /**
     * Never returns null. The first call creates and stores a proposal, so later calls and
     * convertToV2Member see that same object.
     */
    public RelationshipProposal requireRelationshipProposal() {
        if (relationshipProposal == null) {
            relationshipProposal = new RelationshipProposal();
        }
        return relationshipProposal;
    }

    /**
     * Copies only id, nickname, sex, age, avatar URL and VIP flag; every other Member field keeps
     * its default.
     */
    public Member convertToMember() {

        Member member = new Member();
        member.member_id = id;
        member.nickname = nickname;
        member.sex = sex;
        member.age = age;
        member.avatar_url = getAvatar_url();
        member.is_vip = is_vip;

        return member;
    }

    /**
     * Fields not assigned here, such as hello and avatar, stay at V2Member's defaults.
     * relationship_proposal is null unless the field was set or requireRelationshipProposal ran
     * earlier.
     */
    public V2Member convertToV2Member() {
        V2Member v2Member = new V2Member();
        v2Member.id = id;
        v2Member.nickname = nickname;
        v2Member.sex = sex;
        v2Member.age = age;
        v2Member.setAvatar_url(getAvatar_url());
        v2Member.is_vip = is_vip;
        v2Member.location = location;
        v2Member.token = token;
        v2Member.member_id = member_id;
        v2Member.avatar_status = avatar_status;
        v2Member.height = height;
        v2Member.vip = vip;
        v2Member.register_at = register_at;
        v2Member.location = location;
        v2Member.phone = phone;
        v2Member.online = online;
        v2Member.is_matchmaker = is_matchmaker;
        v2Member.logout = logout;
        v2Member.is_trump = is_trump;
        v2Member.is_teach = is_teach;
        v2Member.rose_count = rose_count;
        v2Member.wechat = wechat;
        v2Member.monologue_status = monologue_status;
        v2Member.phoneValidate = phoneValidate;
        v2Member.channel_name = channel_name;
        v2Member.bucket_action_id = bucket_action_id;
        v2Member.setCheck_userinfo(check_userinfo);
        v2Member.current_location = current_location;
        v2Member.detail = detail;
        v2Member.relationship_proposal = relationshipProposal;
        v2Member.setConsume_rose_count(consume_rose_count);
        v2Member.grade = grade;
        v2Member.setMoney(money);
        v2Member.setPermission(permission);
        v2Member.invite_code = invite_code;
        v2Member.setQueue_first(queue_first);
        v2Member.setSweetheart_brand(sweetheart_brand);
        v2Member.zhima_auth = zhima_auth;
        v2Member.photos = photos;
        v2Member.set_white_cupid(is_white_cupid);
        v2Member.set_exclusive_cupid(is_exclusive_cupid);
        v2Member.setInfo_score(info_score);
        v2Member.setCity_id(city_id);
        v2Member.set_takeoff_the_single_master(is_takeoff_the_single_master);
        return v2Member;
    }
}
