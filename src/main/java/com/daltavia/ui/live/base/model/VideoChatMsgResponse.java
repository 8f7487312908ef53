/*
 * Response bean holding a text message's content, its push text and extended info.
 */
package com.daltavia.ui.live.base.model;

import com.daltavia.ui.me.bean.ExtendInfo;

import base.BaseBean;

public class VideoChatMsgResponse extends BaseBean {

    public String content;  // 文本消息的内容
    public String push_msg; // 推送内容
    public ExtendInfo ext;
}
