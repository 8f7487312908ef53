/*
 * Tracks rose totals for one PK group and for one member, together with a start time and a seat.
 * The seat defaults to -1.
 */
package com.daltavia.ui.live.audio.seven.bean

import base.BaseBean

class HoneyLoveGroup : BaseBean() {
    var group = 0//分组
    var pk_rose_group_total = 0//分组总玫瑰数
    var pk_rose_member_total = 0//成员总玫瑰数
    var start_at: Long = 0//开始时间
    var member_id: String? = ""//成员ID
    var seat = -1
}
