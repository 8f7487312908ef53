package com.daltavia.ui.me.bean;

import base.BaseBean;

/**
 * A member's avatar: its picture and its review status.
 */
public class Avatar extends BaseBean {

    public String url;
    public int status;
}
