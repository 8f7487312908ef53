package com.daltavia.ui.message.bean;

import c5.c;

import app.bean.BaseBean;

/**
 * Text payload; "id" maps to text_id.
 */
public class Text extends BaseBean {
    @c("id")
    public String text_id;
    public String content;
    public int show_type;
}
