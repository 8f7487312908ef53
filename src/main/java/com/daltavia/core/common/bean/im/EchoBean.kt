/*
 * Holds an echo event: echo_type names its kind, and Data carries the message, its timing and
 * tags, and the sender's sign details. When the message answers another one, Data also carries the
 * replied-to message.
 */
package com.daltavia.core.common.bean.im

import app.serial.JsonSerializable

class EchoBean : JsonSerializable() {
    var echo_type: String? = null
    var data: Data? = null

    /**
     * Data is an inner class, so building one needs an enclosing EchoBean instance.
     */
    inner class Data : JsonSerializable() {
        var user_id: String? = null
        var content: String? = null
        var chat_id: String? = null
        var remaining_time: Int = 0
        var nickname: String? = null
        var created_at: Long = 0
        var msg_dead_time: Long = 0
        var msg_tag: String? = null
        var msg_tag_type: Int = 0

        var sign_name: String? = null
        var sign_picture: String? = null
        var tag_list : List<String>? = null
        /**
         * Nullable, so an absent flag stays null rather than false.
         */
        var is_avatar_open :Boolean ? = null

        /**
         * The reply_ fields mirror the sender fields above, for the message being answered.
         */
        var msg_id: String? = null
        var reply_content: String? = null
        var reply_msg_id: String? = null
        var reply_user_id: String? = null
        var reply_nickname: String? = null

        var reply_sign_picture: String? = null
        var reply_sign_name: String? = null
        var reply_tag_list : List<String>? = null
    }
}
