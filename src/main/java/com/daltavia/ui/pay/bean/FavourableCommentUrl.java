/*
 * Holds three strings: an h5 URL, a description and a button URL.
 */
package com.daltavia.ui.pay.bean;

import base.BaseBean;

public class FavourableCommentUrl extends BaseBean {
    private static final long serialVersionUID = 1;

    public String h5_url;
    public String desc;
    public String button_url;
}
