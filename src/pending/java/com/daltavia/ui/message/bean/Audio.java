package com.daltavia.ui.message.bean;

import c5.c;

import app.bean.BaseBean;

/**
 * Audio payload; JSON key "id" maps to audio_id.
 */
public class Audio extends BaseBean {
    @c("id")
    public String audio_id;
    public int duration_in_second;
    public String content;
}
