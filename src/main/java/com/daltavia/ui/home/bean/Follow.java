/*
 * Gson model of a follow relation: the JSON "id" fills follow_id, alongside the follower and
 * member ids and the follower's profile.
 */
package com.daltavia.ui.home.bean;

import com.google.gson.annotations.SerializedName;

import com.daltavia.ui.me.bean.Member;

import base.BaseBean;

public class Follow extends BaseBean {

    @SerializedName(value = "id")
    public String follow_id;

    public String follower_id;
    public String member_id;
    public Member follower;
}
