/*
 * A serializable image record holding a url, saved height, type, creation time and pixel width and
 * height; only the url is set at construction.
 */
package com.daltavia.business.moment.bean;

import base.BaseBean;

import java.io.Serializable;

/**
 * 动态图片详情
 *
 */

public class MomentImage extends BaseBean implements Serializable {
    public String url;
    public int saveHeight;
    public String moment_type;
    public String created_at;
    // 图片宽高值
    public int width;
    public int height;

    public MomentImage(String url) {
        this.url = url;
    }
}
