package com.daltavia.model.live;

import bean.BaseBean;

import c5.c;

/**
 * Role and status come from lowercase strings in the payload via the annotated names.
 */
public class RoomRole extends BaseBean {

    public String member_id;
    public Role role;
    public boolean is_gag;//是否禁言中
    public Status status;

    public RoomRole(){}

    public enum Role {
        @c("manager")
        MANAGER("manager"),

        @c("leader")
        LEADER("leader"),

        @c("common")
        COMMON("common"),

        @c("audience")
        AUDIENCE("audience");

        /**
         * Holds the same lowercase string as the serialized name.
         */
        public String value;

        Role(String value) {
            this.value = value;
        }
    }

    public enum Status {
        @c("normal")
        NORMAL,

        @c("cancel")
        CANCEL
    }
}
