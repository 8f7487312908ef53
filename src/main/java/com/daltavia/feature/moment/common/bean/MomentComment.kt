/*
 * Models a comment on a moment, or a second-level reply, read from JSON along with client-side
 * display state; level_two holds nested replies of the same type, which forms a tree.
 */
package com.daltavia.feature.moment.common.bean

import app.serial.JsonSerializable
import com.daltavia.core.account.bean.BaseMemberBean
import java.util.ArrayList

/**
 * 每条观点的评论/二级评论
 */
class MomentComment : JsonSerializable() {
    var id: String? = ""
    /**
     * Stays null until set, so readers must handle null as well as an empty list.
     */
    var level_two: ArrayList<MomentComment>? = null
    var content: String? = null
    var member: BaseMemberBean? = null
    var has_more = false
    var hot = false
    var created_at: String? = null
    var moment_id: String? = null
    var comment_count = 0
    var like_count = 0
    var parent_id: String? = ""
    var sub_comment_count = 0
    var is_like = false
    var replied_member: BaseMemberBean? = null
    var commented_by_moment_author = false
    var moment_author_like = false

    /**
     * 二级评论是否展开
     */
    var isExpand = false
    var moreCommentBtnText: String? = null
    var putAwayBtnText: String? = null
    var allow_delete = false
    var isLoadMoreFirstPage = false

    // 是否展示高赞文案
    var showHighlight = false

    var isOneLevel = false
    var isSentSubComment = false

    companion object {
        /**
         * As a const in the companion, serialVersionUID compiles to a private static field of
         * MomentComment, which is where Java serialization looks for it.
         */
        private const val serialVersionUID = 1L
    }
}
