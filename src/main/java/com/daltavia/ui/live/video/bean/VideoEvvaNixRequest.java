/*
 * Gson-mapped pairing request between an initiator and a target in a VideoRoom. It carries a
 * lowercase wire status and a uniq_id used against duplicate requests. Two helpers look up a
 * participant by member id.
 */
package com.daltavia.ui.live.video.bean;

import com.google.gson.annotations.SerializedName;

import com.daltavia.model.live.LiveMember;

import base.BaseBean;

/**
 * 配对申请相关信息
 */

public class VideoEvvaNixRequest extends BaseBean {
    private static final long serialVersionUID = 1L;
    public String id;//视频红娘记录id

    public VideoRoom video_room;

    public LiveMember target;//被邀请人
    public LiveMember initiator;//邀请发起人

    public long timestamp;//请求时间

    public Status status;

    //解决重复请求问题的id
    public String uniq_id;

    public enum Status {
        /**
         * Gson maps these lowercase strings onto the constants, and an unlisted string leaves
         * status null.
         */
        @SerializedName("waiting")
        WAITING,
        @SerializedName("accept")
        ACCEPT,
        @SerializedName("refuse")
        REFUSE,
        @SerializedName("cancel")
        CANCEL,
        @SerializedName("cupid_rest")
        CUPID_REST,
        @SerializedName("rose_no_enough")
        ROSE_NO_ENOUGH,
        @SerializedName("fail")
        FAIL,
        @SerializedName("time_out")
        TIME_OUT
    }

    public boolean isInitiator(String memberId) {
        // False when there is no initiator or when its member_id differs from the given id.
        if (initiator == null) {
            return false;
        } else {
            if (initiator.member_id.equals(memberId)) {
                return true;
            }
        }
        return false;
    }

    public LiveMember inVideoBlindData(String memberId) {
        // The initiator is checked before the target, so if both carry the same id the initiator
        // is returned. Null comes back when neither side matches.
        if (initiator != null) {
            if (initiator.member_id.equals(memberId)) {
                return initiator;
            }
        }
        if (target != null) {
            if (target.member_id.equals(memberId)) {
                return target;
            }
        }
        return null;
    }
}
