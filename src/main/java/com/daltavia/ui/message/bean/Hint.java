/*
 * Gson bean for a system hint with separate text for male and female viewers; "id" maps to
 * hint_id.
 */
package com.daltavia.ui.message.bean;

import com.google.gson.annotations.SerializedName;

import base.BaseBean;

public class Hint extends BaseBean {

    @SerializedName("id")
    public String hint_id;
    public String male_content;
    public String female_content;
}
