/*
 * Gson bean for a location message: display text plus latitude and longitude as floats.
 */
package com.daltavia.ui.message.bean;

import base.BaseBean;

public class Distance extends BaseBean {

    public String content;
    public float lat;
    public float lng;
}
