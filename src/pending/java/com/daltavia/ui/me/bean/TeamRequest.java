package com.daltavia.ui.me.bean;

import json.JsonKeyName;

import base.BaseBean;

public class TeamRequest extends BaseBean {

    public String id;
    public String team_id;
    public String team_name;
    public String member_id;
    public String avatar_url;
    public String status;

    public enum Status {
        /**
         * The spellings "waitting" and ARGEE must stay as written, since the annotations tie them
         * to the JSON keys.
         */
        @JsonKeyName("waitting")
        WAITTING,
        @JsonKeyName("agree")
        ARGEE,
        @JsonKeyName("refuse")
        REFUSE,
        @JsonKeyName("success")
        SUCCESS
    }
}
