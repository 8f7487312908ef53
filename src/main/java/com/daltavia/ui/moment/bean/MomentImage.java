/*
 * Image entry of a post with its URL, size and timestamp. Only the URL is set by the constructor;
 * the other fields keep their defaults.
 */
package com.daltavia.ui.moment.bean;

import base.BaseBean;

public class MomentImage extends BaseBean {
    public String url;
    public String created_at;
    public int width;
    public int height;
    public int saveHeight;
    public String moment_type;

    public MomentImage(String url) {
        this.url = url;
    }
}
