/*
 * Holds the appeal fields read from a response: status 0, null strings and false flags by default.
 */
package com.daltavia.ui.account.appeal.bean

import app.serial.JsonSerializable

class AppealResponse : JsonSerializable() {
    var appeal_status: Int = 0
    var appeal_text: String? = null
    var appeal_title: String? = null
    var scene: String? = null
    var face: Boolean = false
    var is_appeal: Boolean = false
    var is_cupid: Boolean = false

}
