/*
 * Holds a nullable list of conversation ids and a message string.
 */
package com.daltavia.ui.message.bean.v2

import base.BaseBean

class ChatMatchEntity(
): BaseBean() {
    var conversationids: ArrayList<String>? = null
    var msg: String? = null
}
