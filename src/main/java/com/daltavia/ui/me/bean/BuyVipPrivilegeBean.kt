package com.daltavia.ui.me.bean

import base.BaseBean

/**
 * The server switch that lets non-VIP members buy VIP privileges; create_time (epoch seconds)
 * is when it started, and it applies to members who registered since.
 */
class BuyVipPrivilegeBean : BaseBean() {
    var open: Int = 0
    var like_open: Int = 0
    var create_time: Long? = null

    companion object {
        @JvmStatic
        fun isPayVip(createTime: Long?, member: CurrentMember?): Boolean {
            val registerAt = member?.register_at?.toLongOrNull() ?: return false
            return createTime != null && registerAt >= createTime
        }
    }
}
