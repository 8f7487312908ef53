/*
 * Holds a member's role and status in a room. The SerializedName annotations let Gson read the
 * lowercase JSON strings into the enum constants.
 */
package com.daltavia.model.live;

import base.BaseBean;

import com.google.gson.annotations.SerializedName;

public class RoomRole extends BaseBean {

    public String member_id;
    public Role role;
    public boolean is_gag;//是否禁言中
    public Status status;

    public RoomRole(){}

    public enum Role {
        @SerializedName("manager")
        MANAGER("manager"),

        @SerializedName("leader")
        LEADER("leader"),

        @SerializedName("common")
        COMMON("common"),

        @SerializedName("audience")
        AUDIENCE("audience");

        /**
         * Same text as the serialized name, for use in code.
         */
        public String value;

        Role(String value) {
            this.value = value;
        }
    }

    public enum Status {
        @SerializedName("normal")
        NORMAL,

        @SerializedName("cancel")
        CANCEL
    }
}
