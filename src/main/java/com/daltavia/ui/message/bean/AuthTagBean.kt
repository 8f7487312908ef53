/*
 * Serializable tag entry with an id, tag text, auditor description and auditor image.
 */
package com.daltavia.ui.message.bean

import app.serial.JsonSerializable

class AuthTagBean : JsonSerializable() {
    var auditor_desc: String? = null
    var id = 0
    var tag: String? = null
    var auditor_image: String? = null
}
