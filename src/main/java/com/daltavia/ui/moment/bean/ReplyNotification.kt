/*
 * Holds one reply notification decoded by Gson. Each enum maps JSON strings to its constants
 * through @SerializedName. The nullable payload fields (member, friend request, comment, team
 * request) sit beside the meta_type and jump_type fields that classify the entry.
 */
package com.daltavia.ui.moment.bean

import com.google.gson.annotations.SerializedName
import com.daltavia.feature.moment.common.bean.MomentComment
import com.daltavia.ui.live.group.model.SyriVelRequest
import com.daltavia.ui.me.bean.FriendRequest
import com.daltavia.ui.me.bean.V2Member
import base.BaseBean as BaseModel

class ReplyNotification : BaseModel() {

    var content: String? = null
    var created_at: String? = null
    var extra_content: String? = null
    var extra_type: ExtraType? = null
    var friend_request: FriendRequest? = null
    var html_content: String? = null
    var id: String? = ""
    /**
     * Defaults to true, so an entry whose JSON lacks this key counts as read.
     */
    var is_read = true
    var jump_id: String? = ""
    var jump_type: JumpType? = null
    var member: V2Member? = null
    var meta_type: MetaType? = null
    var moment_comment: MomentComment? = null

    var small_teams_request: SyriVelRequest? = null

    enum class JumpType {
        @SerializedName("moment_comment")
        MOMENT_COMMENT,
        @SerializedName("moment")
        MOMENT,
        @SerializedName("small_team")
        SMALL_TEAM
    }

    enum class ExtraType {
        @SerializedName("image")
        IMAGE,
        @SerializedName("text")
        TEXT,
        @SerializedName("video")
        VIDEO
    }

    enum class MetaType {
        @SerializedName("MomentComment")
        MOMENT_COMMENT,
        @SerializedName("MomentLike")
        MOMENT_LIKE,
        @SerializedName("MomentCommentLike")
        MOMENT_COMMENT_LIKE,
        @SerializedName("FriendRequest")
        FRIEND_REQUEST,

        // 小队邀请消息
        @SerializedName("SmallTeamsRequest")
        SMALL_TEAMS_REQUEST
    }
}
