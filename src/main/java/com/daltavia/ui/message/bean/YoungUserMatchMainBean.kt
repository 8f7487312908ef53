package com.daltavia.ui.message.bean

import base.BaseBean

/**
 * The echo-match cards: messages from new members waiting for a reply.
 */
class YoungUserMatchMainBean : BaseBean() {
    var list: List<Data>? = null
    var reply_list: List<Data>? = null

    class Data : BaseBean() {
        var msg_id: String? = null
        var member_id: String? = null
        var nickname: String? = null
        var content: String? = null
        var tag_list: List<String>? = null
        var msg_tag: String? = null
        var msg_tag_type: Int? = null
        var remaining_time: Int? = null
        var reply_id: String? = null

        /** Cards of the same message are equal, whatever their countdown. */
        override fun equals(other: Any?): Boolean =
            this === other || (other is Data && msg_id != null && msg_id == other.msg_id)

        override fun hashCode(): Int = msg_id?.hashCode() ?: System.identityHashCode(this)
    }
}
