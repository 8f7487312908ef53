/*
 * Pairs an id and target member with last-active text and a selection flag.
 */
package com.daltavia.ui.me.bean

import base.BaseBean

class Friend : BaseBean() {

    var id: String? = ""
    var target: V2Member? = null
    var active_at: String? = null

    var is_checked = false //被选中的标识
}
