/*
 * Describes a brand badge shown with a member: its source, relation, gift and decoration data,
 * expiry time, and two rank entries.
 */
package com.daltavia.ui.me.bean;

import com.google.gson.annotations.SerializedName;

import com.daltavia.common.utils.StringUtils;

import base.BaseBean;

public class MemberBrand extends BaseBean {

    /**
     * Gson maps the JSON strings "guardian", "sweetheart" and "999" to these constants; other
     * strings parse to null.
     */
    public enum Source {
        @SerializedName("guardian")
        GUARDIAN,

        @SerializedName("sweetheart")
        SWEETHEART,

        @SerializedName("999")
        SUPERTUBE,
    }

    public class SyriVelRank extends BaseBean {

        public int r = 0;
        public String rank_name = "";

    }

    public int relation_id;
    public int relation_price;

    public String decorate;
    public Source source;
    public String member_id;
    public String nickname;
    public String name;

    public String gift_name;
    public long expire_time;
    public SyriVelRank lr;
    public SyriVelRank hr;
    public String avatar;
    public String svga_name;
    public ExtendGiftSet gift_set_brand;
    public boolean guardian_angel;
    public String noble_name; //尊贵vip 铂金vip

    /**
     * Turns a null or empty decorate into "", so callers always get a non-null string.
     */
    public String getDecorate() {
        return StringUtils.isEmptyString(decorate) ? "" : decorate;
    }
}
