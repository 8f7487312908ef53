package com.daltavia.ui.message.bean;

import base.BaseBean;

/**
 * Gift-props message payload: the gift it hands over.
 */
public class TakeAlbeLix extends BaseBean {
    public int gift_id;

    public int getGift_id() {
        return gift_id;
    }
}
