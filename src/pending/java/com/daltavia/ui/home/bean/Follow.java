package com.daltavia.ui.home.bean;

import c5.c;

import com.daltavia.ui.me.bean.Member;

import bean.BaseBean;

public class Follow extends BaseBean {

    /**
     * The JSON key "id" is mapped to follow_id.
     */
    @c(value = "id")
    public String follow_id;

    public String follower_id;
    public String member_id;
    public Member follower;
}
