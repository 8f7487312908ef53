/*
 * Serializable bean holding two nullable reason strings that both default to empty.
 */
package com.daltavia.ui.logout.bean

import base.BaseBean

class LogoutReasonEntity : BaseBean() {
    var must_reason: String? = ""
    var other_reason: String? = ""

    companion object {
        private const val serialVersionUID = 1L
    }
}
