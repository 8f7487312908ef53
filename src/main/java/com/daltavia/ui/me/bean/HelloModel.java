package com.daltavia.ui.me.bean;

import base.BaseBean;

/**
 * The member's greeting text; hello_status 1 means a greeting is set.
 */
public class HelloModel extends BaseBean {
    private String hello_content;
    private int hello_status;

    public String getHello_content() {
        return hello_content;
    }

    public void setHello_content(String hello_content) {
        this.hello_content = hello_content;
    }

    public int getHello_status() {
        return hello_status;
    }
}
