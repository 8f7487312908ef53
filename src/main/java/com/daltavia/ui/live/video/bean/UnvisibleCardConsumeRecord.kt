/*
 * One member's row in the usage records. Both counts arrive as strings rather than numbers, and
 * all fields start null.
 */
package com.daltavia.ui.live.video.bean

import base.BaseBean

/**
 * 隐身卡使用记录
 */
class UnvisibleCardConsumeRecord : BaseBean() {
    var member_id: String? = null
    var nickname: String? = null
    var avatar: String? = null
    var use_count: String? = null
    var asset_count: String? = null
}
