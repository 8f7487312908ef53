package com.daltavia.ui.message.bean;

import c5.c;

import app.bean.BaseBean;

/**
 * System hint with separate text per sex; "id" maps to hint_id.
 */
public class Hint extends BaseBean {

    @c("id")
    public String hint_id;
    public String male_content;
    public String female_content;
}
