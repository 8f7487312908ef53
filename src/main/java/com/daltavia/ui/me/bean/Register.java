/*
 * Carries the account data returned on registration: identity and token, avatar, profile basics,
 * location, VIP, matchmaker and validation flags, rose counts, and assorted ids.
 */
package com.daltavia.ui.me.bean;

import com.google.gson.annotations.SerializedName;

import com.daltavia.core.account.bean.ClientLocation;

import base.BaseBean;

public class Register extends BaseBean {

    /**
     * Read from the JSON key "id", separate from the member_id field below, which keeps its own
     * name.
     */
    @SerializedName("id")
    public String user_id;


    public String token;
    public String member_id;
    public Avatar avatar;
    public String authorization;
    public String nickname;
    public int age;
    public String location;
    public ClientLocation current_location;
    public boolean registed;
    public int sex;
    public String first_paid_at;

    public int consume_rose_count;
    public boolean is_live = false;
    public boolean is_vip = false;
    public boolean vip = false;
    public int location_id;
    public boolean is_milian_vip;
    public boolean is_trump;
    public String bucket_action_id;

    public String auth_id;
    public String action;
    public String register_at;

    public boolean is_matchmaker;

    public String rong_token;

    public boolean phone_validate;
    public boolean wechat_validate;

    public int rose_count;

    public String female_nickname;
}
