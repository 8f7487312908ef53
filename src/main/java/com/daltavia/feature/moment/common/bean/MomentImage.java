/*
 * Holds one picture of a moment: its link, width and height, a saveHeight value, a type string and
 * creation time, built from a url alone.
 */
package com.daltavia.feature.moment.common.bean;

import app.serial.JsonSerializable;

/**
 * 动态图片
 */
public class MomentImage extends JsonSerializable {

    // 图片链接
    public String url;

    // 图片宽度
    public int width;

    public int saveHeight;

    // 图片高度
    public int height;

    // 图片动态类型
    public String moment_type;

    // 图片创建时间
    public String created_at;

    public MomentImage(String url) {
        this.url = url;
    }
}
