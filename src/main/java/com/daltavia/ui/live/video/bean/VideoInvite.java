/*
 * Gson-mapped invite record: the JSON key id fills video_invite_id, and pay_fee maps lowercase
 * wire strings onto PayFee.
 */
package com.daltavia.ui.live.video.bean;

import com.google.gson.annotations.SerializedName;

import com.daltavia.model.live.LiveMember;
import com.daltavia.ui.me.bean.ExperienceCards;

import base.BaseBean;

/**
 *   邀请的信息
 */
public class VideoInvite extends BaseBean {
    private static final long serialVersionUID = 1L;

    @SerializedName("id")
    public String video_invite_id;

    public LiveMember member;
    public PayFee pay_fee;
    public String status;
    public String source;
    /**
     * Both consumption fields start at -1, which remains when deserialization leaves them unset.
     */
    public int consume_grade = -1;
    public int consume_rose_current_room_today = -1;

    public ExperienceCards card;

    public enum PayFee {
        /**
         * An unlisted pay_fee string deserializes to null, not to DEFAULT.
         */
        @SerializedName("no_pay")
        NO_PAY,
        @SerializedName("paid")
        PAID,
        @SerializedName("free")
        FREE,
        @SerializedName("default")
        DEFAULT,
        @SerializedName("chat_recommend_invite")
        CHAT_RECOMMEND_INVITE
    }

}
