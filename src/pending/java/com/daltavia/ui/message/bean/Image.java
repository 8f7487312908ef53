package com.daltavia.ui.message.bean;

import c5.c;

import app.bean.BaseBean;

/**
 * Image payload; "id" maps to image_id.
 */
public class Image extends BaseBean {
    @c("id")
    public String image_id;
    public String content;
}
