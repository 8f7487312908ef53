/*
 * Holds chat, target and room ids plus a room type, each as a nullable string.
 */
package com.daltavia.ui.me.bean

import app.serial.JsonSerializable

class WantAuthBean : JsonSerializable() {

    var chat_id: String? = null

    var target_id: String? = null

    var room_id: String? = null

    var room_type: String? = null
}
