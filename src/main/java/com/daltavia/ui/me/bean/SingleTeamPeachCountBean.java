package com.daltavia.ui.me.bean;

import com.google.gson.annotations.SerializedName;

import base.BaseBean;

/**
 * Peaches left to give in a single-team room, and whether the count came from a request of the member.
 */
public class SingleTeamPeachCountBean extends BaseBean {
    @SerializedName("remain_peach")
    private int remainPeach;
    @SerializedName("is_request")
    private int request;

    public int getRemainPeach() {
        return remainPeach;
    }

    public int isRequest() {
        return request;
    }
}
