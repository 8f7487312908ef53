package com.daltavia.ui.live.video.bean

import com.google.gson.annotations.SerializedName

import com.daltavia.ui.me.bean.V2Member

import base.BaseBean

/**
 * Each constant maps to the lowercase status string through SerializedName; keep those names in step
 * with the server values.
 */
class RoomInviteInfo : BaseBean() { //语音直播间收到邀请的实体，邀请对方加入房间
    /**
     * Stays null when the status is missing or unknown, so callers must check it before use.
     */
    var status: Status? = null
    var room_id: String? = ""
    var member: V2Member? = null

    enum class Status {
        @SerializedName("default")
        DEFAULT,

        @SerializedName("success")
        SUCCESS,

        @SerializedName("refuse")
        REFUSE,

        @SerializedName("no_rose_accept")
        NO_ROSE_ACCEPT,

        @SerializedName("accept_fail")
        ACCEPT_FAIL,
    }
}
