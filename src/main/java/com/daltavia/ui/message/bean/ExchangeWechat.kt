/*
 * Holds an exchange request's id, member id and raw string status.
 */
package com.daltavia.ui.message.bean

import base.BaseBean

class ExchangeWechat : BaseBean() {
    val id: String = ""
    var status: String = ""
    val member_id: String = ""

    /**
     * Compare status against Status.value, not the enum names.
     */
    enum class Status(var value: String) {
        LAUNCH("launch"),
        ACCEPT("accept"),
        REFUSE("refuse");
    }
}
