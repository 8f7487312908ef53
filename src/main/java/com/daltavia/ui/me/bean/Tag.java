package com.daltavia.ui.me.bean;

import base.BaseBean;

/**
 * One trait of a member's profile: its kind and its text.
 */
public class Tag extends BaseBean {
    public String type;
    public String value;

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
