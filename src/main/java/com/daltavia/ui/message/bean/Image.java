/*
 * Gson bean for an image message; "id" maps to image_id, and content holds the image reference.
 */
package com.daltavia.ui.message.bean;

import com.google.gson.annotations.SerializedName;

import base.BaseBean;

public class Image extends BaseBean {
    @SerializedName("id")
    public String image_id;
    public String content;
}
