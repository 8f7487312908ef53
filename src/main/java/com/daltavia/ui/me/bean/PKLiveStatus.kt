/*
 * Holds a PK live session's ids, status, mode, headcount and member.
 */
package com.daltavia.ui.me.bean

import base.BaseBean

class PKLiveStatus : BaseBean() {
    var live_id: Int = 0
    var room_id: String = ""
    var status: String = ""
    var mode: Int = 0
    var room_in_people_num: Int = 0

    val member: PKMember = PKMember()
}
