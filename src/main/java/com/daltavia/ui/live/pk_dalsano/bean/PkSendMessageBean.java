/*
 * A message payload of text content and a URL, with a setter for the URL.
 */
package com.daltavia.ui.live.pk_dalsano.bean;

import base.BaseBean;

public class PkSendMessageBean extends BaseBean {
    public String content;
    public String url;

    public void setUrl(String url) {
        this.url = url;
    }
}
