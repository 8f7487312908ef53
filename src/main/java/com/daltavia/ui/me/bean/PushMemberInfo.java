/*
 * Holds a push channel and a push registration id, writable only through the two setters and with
 * no getters.
 */
package com.daltavia.ui.me.bean;

import base.BaseBean;

public class PushMemberInfo extends BaseBean {

    // 设置推送渠道
    private String push_channel;
    // 推送注册ID
    private String push_id;

    public void setPushChannel(String push) {
        push_channel = push;
    }

    public void setPushId(String pushId) {
        push_id = pushId;
    }


}
