package com.daltavia.ui.live.video.bean

import base.BaseBean

/**
 * A member whose guarding avatar frame (wreath) has expired: who it is, the frame, and the guard
 * relation that can be continued.
 */
class ExpiredAvatarFrameBean : BaseBean() {
    var id: String? = null
    var avatar: String? = null
    var nickname: String? = null
    var decorate: String? = null
    var svga_name: String? = null
    var relation_id: Int? = null
}
