/*
 * Wraps a nullable list of MsgAbnormal entries, each holding a message id and content.
 */
package com.daltavia.ui.message.bean

import base.BaseBean

class MsgCheck : BaseBean() {
    var abnormal_msg: ArrayList<MsgAbnormal>? = null
}
