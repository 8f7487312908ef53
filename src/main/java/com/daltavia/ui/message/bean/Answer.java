/*
 * Gson bean for an answer message; the JSON "id" maps to answer_id, and content holds the answer
 * text.
 */
package com.daltavia.ui.message.bean;

import com.google.gson.annotations.SerializedName;

import base.BaseBean;

public class Answer extends BaseBean {

    @SerializedName("id")
    public String answer_id;
    public String msg_id;
    public String content;
}
