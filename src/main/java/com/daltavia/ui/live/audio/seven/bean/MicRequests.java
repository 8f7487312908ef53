/*
 * Gson model of a microphone request: JSON "id" fills requests_id, with the requesting member,
 * role, status, seat and creation time.
 */
package com.daltavia.ui.live.audio.seven.bean;

import com.google.gson.annotations.SerializedName;

import com.daltavia.ui.me.bean.Member;

import base.BaseBean;

public class MicRequests extends BaseBean {

    @SerializedName(value = "id")
    public String requests_id;
    public String status;
    public Member member;
    public String role;
    public String created_at;
    public int seat;
}
