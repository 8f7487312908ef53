/*
 * Result of posting a comment: a member_id and a success flag that starts false.
 */
package com.daltavia.ui.live.video.bean

import base.BaseBean

class CommentResult : BaseBean() {
    var member_id: String? = null
    var comment_success: Boolean = false
}
