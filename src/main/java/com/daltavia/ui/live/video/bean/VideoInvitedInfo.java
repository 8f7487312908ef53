/*
 * Received-invite record: JSON key id fills invite_info_id, beside a member, status and source.
 */
package com.daltavia.ui.live.video.bean;

import com.google.gson.annotations.SerializedName;

import com.daltavia.model.live.LiveMember;

import base.BaseBean;

/**
 *  被邀请的信息
 */
public class VideoInvitedInfo extends BaseBean {


    @SerializedName("id")
    public String invite_info_id;

    public LiveMember member;

    public String status;

    public String source;

}
