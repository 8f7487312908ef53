/*
 * Gson bean for a floating member hint; the JSON "id" maps to member_id, and the bean carries
 * profile fields for display.
 */
package com.daltavia.ui.message.bean;

import com.google.gson.annotations.SerializedName;

import base.BaseBean;

public class FloatHint extends BaseBean {

    @SerializedName("id")
    public String member_id;
    public String content;
    public String avatar_url;
    public String nickname;
    public int sex;
    public int age;
    public int height;
    public String location;
    // 1:在线
    public int online;
}
