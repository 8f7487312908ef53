/*
 * Serializable holder of three nullable texts: a description, a consume message and a pay message.
 */
package com.daltavia.ui.message.bean

import app.serial.JsonSerializable

class BestFriendsAgreeBean : JsonSerializable() {

    var desc: String? = null
    var consume_message: String? = null
    var pay_message: String? = null
}
