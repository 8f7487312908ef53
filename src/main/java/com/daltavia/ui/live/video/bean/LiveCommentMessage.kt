/*
 * Plain data holder; the invite id and the member both start null until they are filled.
 */
package com.daltavia.ui.live.video.bean

import base.BaseBean
import com.daltavia.ui.me.bean.V2Member

/**
 * 连麦结束后邀请评价：invite_id 为这次连麦，member 为被评价的一方。
 */
class LiveCommentMessage : BaseBean() {
    var invite_id: String? = null
    var member: V2Member? = null
}
