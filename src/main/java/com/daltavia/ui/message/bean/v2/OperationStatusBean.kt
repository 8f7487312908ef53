/*
 * Data class pairing an event type string with the other member's uid.
 */
package com.daltavia.ui.message.bean.v2

import base.BaseBean

data class OperationStatusBean(
    // 事件类型
    var event_type: String,

    // 对方的id
    var target_member_uid: String,

) : BaseBean()
