/*
 * One record of a member, a rose amount, a creation time string and a luck flag.
 */
package com.daltavia.ui.live.video.bean

import com.daltavia.ui.me.bean.V2Member

import base.BaseBean

class RosePacketRecords : BaseBean() {
    var member: V2Member? = null
    var rose: Int = 0
    var created_at: String? = null
    var is_luck: Boolean = false
}
