/*
 * Holds the fields of a control message, and classifies it by comparing UpdateType with the
 * companion constants: guard finish, system chat or message recall.
 */
package com.daltavia.ui.message.bean.v2

import base.BaseBean

class ControlMsgContent : BaseBean() {

    companion object {
        const val FINISH_DEFEND = "finish_defend"
        const val SYS_CHAT = "sys_chat"
        /**
         * Unlike the other constants this value is upper case, and the equality checks below are
         * case-sensitive.
         */
        const val USER_RECALL_MSG = "USER_RECALL_MSG"
        const val BOSOM_FRIEND = "bosom_friend"
    }

    var room_id: Int = 0

    var is_private: Boolean = false

    var exp_id: Int = 0

    var mode: Int = 0

    var show_style: Int = 0

    // 消息撤回的id
    var msg_id: String? = null

    var msg_lock: String? = null

    var rank: Int = 0

    var validRounds: Int = 0

    var content_status: Int = 0

    var UpdateType: String? = null

    var max: Int = 10

    var unreadCount: Int = 0

    /**
     * Never returns null despite the nullable return type, since == always yields true or false.
     */
    fun isGuard(): Boolean? {
        return UpdateType == FINISH_DEFEND
    }

    fun isSysChat(): Boolean? {
        return UpdateType == SYS_CHAT
    }

    fun isMsgRetreat(): Boolean {
        return UpdateType == USER_RECALL_MSG
    }
}
