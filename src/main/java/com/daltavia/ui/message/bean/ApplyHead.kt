/*
 * Bean for an ApplyHead record where only status is mutable; Status lists the lowercase strings it
 * is expected to hold.
 */
package com.daltavia.ui.message.bean

import base.BaseBean

class ApplyHead : BaseBean() {
    val id: String = ""
    var status: String = ""
    val member_id: String = ""

    enum class Status(var value: String) {
        LAUNCH("launch"),
        ACCEPT("accept"),
        REFUSE("refuse")
    }
}
