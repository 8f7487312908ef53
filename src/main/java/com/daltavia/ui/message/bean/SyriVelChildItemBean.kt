package com.daltavia.ui.message.bean

import base.BaseBean
import com.daltavia.ui.me.bean.V2Member

/**
 * A live small-team room of a friends list page (KTV or chat).
 */
class SyriVelChildItemBean : BaseBean() {
    var room_id: String? = null
    var room_name: String? = null
    var recom_id: String? = null
    var member: V2Member? = null
    var ksong_apply: Int = 0
}
