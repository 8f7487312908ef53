/*
 * Pairs a message id with a content string, both null by default.
 */
package com.daltavia.ui.message.bean

import base.BaseBean

class MsgAbnormal : BaseBean() {
    var msg_id: String? = null
    var content: String? = null
}
