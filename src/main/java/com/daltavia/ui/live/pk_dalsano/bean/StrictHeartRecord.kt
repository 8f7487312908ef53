/*
 * A record that links a member and a target, with a status that defaults to 0.
 */
package com.daltavia.ui.live.pk_dalsano.bean

import base.BaseBean
import com.daltavia.ui.me.bean.V2Member

/**
 * 双选记录：status 为 2 时双方互选成功。
 */
class StrictHeartRecord : BaseBean() {
    var member: V2Member? = null
    var target: V2Member? = null
    var status: Int = 0
}
