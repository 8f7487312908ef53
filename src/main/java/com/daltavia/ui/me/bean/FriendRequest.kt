/*
 * Status values are read from lower-case JSON strings through Gson's SerializedName. Source
 * instead keeps its wire string in type.
 */
package com.daltavia.ui.me.bean

import base.BaseBean
import com.google.gson.annotations.SerializedName

/**
 * A friend request and the conversation it opened.
 */
class FriendRequest : BaseBean() {
    var id: String? = null
    var conversation_id: String? = null
    /**
     * Gson reads a status string that Status does not list as null.
     */
    var status: Status? = null

    enum class Status {
        @SerializedName("normal")
        NORMAL,

        @SerializedName("ignore")
        IGNORE,

        @SerializedName("accept")
        ACCEPT,

        @SerializedName("accept_from_like")
        ACCEPT_FROM_LIKE,

        @SerializedName("refuse")
        REFUSE
    }

    enum class Source(val type: String) {
        DEFAULT("default"),
        VIDEO_ROOM_ASYNC("video_room_async")
    }
}
