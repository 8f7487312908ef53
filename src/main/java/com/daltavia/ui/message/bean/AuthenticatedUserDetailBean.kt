/*
 * Serializable user detail: chat id, a friend-request flag, a required rose count and nullable
 * AuthTagBean tags.
 */
package com.daltavia.ui.message.bean

import app.serial.JsonSerializable

class AuthenticatedUserDetailBean : JsonSerializable() {
    var chat_id: String? = null
    var is_has_friend_request = false
    var need_friend_request_rose_count = 0
    var tags: List<AuthTagBean>? = null
}
