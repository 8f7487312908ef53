/*
 * Holds a nullable user_id_s string and chat_id, both starting null.
 */
package com.daltavia.ui.login.bean

import app.serial.JsonSerializable

class SayHelloListBean : JsonSerializable() {
    var user_id_s: String? = null

    var chat_id: String? = null
}
