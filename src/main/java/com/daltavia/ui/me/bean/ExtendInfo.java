/*
 * Bundles extra display data attached to a member: noble and VIP tiers, several brand and
 * nameplate objects, rank, role and admin flags, family team ids, and relation strings.
 */
package com.daltavia.ui.me.bean;

import com.daltavia.model.live.custom.bean.EnterRoomBtn;
import com.daltavia.ui.gift.bean.NamePlate;

import java.util.ArrayList;

import base.BaseBean;

public class ExtendInfo extends BaseBean {

    public static final String ATTRACTION_RANK = "rank";
    public String type;
    public NobleVipBean noble;
    public int consume_grade;
    public String nobel; //尊贵vip,史诗vip
    public MemberBrand brand;
    public int sex;
    public ExtendBrandBean extend_brand;
    public ExtendBrandBean extend_brand_v2;
    public ExtendGiftSet gift_set_brand;
    public PeachBean peach;
    public NamePlate nameplate;
    /**
     * Stays -1 when the JSON omits the field, because Gson keeps field initializers when it can
     * build the object through a no-arg constructor.
     */
    public int gravity_level = -1;
    public boolean strict_guest = false;
    public boolean is_admin;
    public String role;
    public int is_fee_single_group;

    public String avatar;

    public String account;
    public String nickname;
    public boolean is_birthday;
    public int rank;
    public String rank_name;

    //家族小队，守护天使相关字段
    public String content;
    public String family_small_team_id;
    public String family_small_team_sign;
    //人脉关系信息
    public ArrayList<String> relations;
    public EnterRoomBtn enter_room_button;
}
