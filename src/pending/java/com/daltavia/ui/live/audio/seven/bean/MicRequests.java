package com.daltavia.ui.live.audio.seven.bean;

import c5.c;

import com.daltavia.ui.me.bean.Member;

import bean.BaseBean;

public class MicRequests extends BaseBean {

    /**
     * The JSON key "id" is mapped to requests_id.
     */
    @c(value = "id")
    public String requests_id;
    public String status;
    public Member member;
    public String role;
    public String created_at;
    public int seat;
}
