/*
 * Bean for a video consumption record: description, the initiating member and the creation time as
 * a string.
 */
package com.daltavia.ui.message.bean;

import com.daltavia.model.live.LiveMember;

import base.BaseBean;

public class VideoConsumeRecord extends BaseBean{
    public String desc;
    public LiveMember member;    // 发起者
    public String created_at;
}
