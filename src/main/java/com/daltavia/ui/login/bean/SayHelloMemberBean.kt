/*
 * Nullable member profile strings; is_online is a Boolean?, so checks must handle null too.
 */
package com.daltavia.ui.login.bean

import app.serial.JsonSerializable

class SayHelloMemberBean : JsonSerializable() {
    var avatar_url: String? = null

    var is_online: Boolean? = null

    var monologue: String? = null

    var nickname: String? = null

    var user_id: String? = null

}
