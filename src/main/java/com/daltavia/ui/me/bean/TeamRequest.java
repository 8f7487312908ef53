/*
 * Holds a team request record whose status field stays a raw String; the Status enum maps the
 * lowercase wire strings through Gson.
 */
package com.daltavia.ui.me.bean;

import com.google.gson.annotations.SerializedName;

import base.BaseBean;

public class TeamRequest extends BaseBean {

    public String id;
    public String team_id;
    public String team_name;
    public String member_id;
    public String avatar_url;
    public String status;

    public enum Status {
        @SerializedName("waitting")
        WAITTING,
        /**
         * SerializedName binds ARGEE to "agree" and WAITTING to "waitting", so the constant names
         * need not match the wire text.
         */
        @SerializedName("agree")
        ARGEE,
        @SerializedName("refuse")
        REFUSE,
        @SerializedName("success")
        SUCCESS
    }
}
