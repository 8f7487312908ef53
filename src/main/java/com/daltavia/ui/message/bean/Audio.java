/*
 * Gson bean for a voice message; the JSON "id" maps to audio_id, and the length is in whole
 * seconds.
 */
package com.daltavia.ui.message.bean;

import com.google.gson.annotations.SerializedName;

import base.BaseBean;

public class Audio extends BaseBean {
    @SerializedName("id")
    public String audio_id;
    public int duration_in_second;
    public String content;
}
