/*
 * Gson model of a member occupying a seat: the member profile, the seat number and a status whose
 * JSON values "living" and "end" map to the two enum constants.
 */
package com.daltavia.ui.live.audio.seven.bean;

import com.google.gson.annotations.SerializedName;

import com.daltavia.ui.me.bean.V2Member;

import base.BaseBean;

public class LivingMember extends BaseBean {

    public String id;
    public V2Member member;
    public Status status;
    public int seat;

    public enum Status {
        @SerializedName(value = "living")
        LIVING,

        @SerializedName(value = "end")
        END
    }
}
