/*
 * Gson bean for a text message; "id" maps to text_id, and show_type is an int carried alongside
 * the content.
 */
package com.daltavia.ui.message.bean;

import com.google.gson.annotations.SerializedName;

import base.BaseBean;

public class Text extends BaseBean {
    @SerializedName("id")
    public String text_id;
    public String content;
    public int show_type;
}
