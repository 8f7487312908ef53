/*
 * Describes one team member entry. Gson maps lowercase status strings onto the Status enum, and
 * Role supplies the lowercase string of each role.
 */
package com.daltavia.ui.me.bean;

import com.google.gson.annotations.SerializedName;

import base.BaseBean;

public class TeamMembers extends BaseBean {
    public String role;
    public V2Member member;
    public Status status;
    public boolean gag;
    public boolean disturb;

    public enum Status {
        @SerializedName("normal")
        NORMAL,
        @SerializedName("leave")
        LEAVE,
        @SerializedName("remove")
        REMOVE
    }

    /**
     * The role field is a plain String, so Role relates to it only through getValue; for example,
     * OWNER gives "owner".
     */
    public enum Role {
        OWNER("owner"),
        MANAGER("manager"),
        COMMON("common");

        private final String role;

        private Role(String role) {
            this.role = role;
        }

        public String getValue() {
            return role;
        }
    }
}
