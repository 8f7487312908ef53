package com.daltavia.ui.message.bean;

import c5.c;

import app.bean.BaseBean;

/**
 * Answer payload; JSON key "id" maps to answer_id.
 */
public class Answer extends BaseBean {

    @c("id")
    public String answer_id;
    public String msg_id;
    public String content;
}
