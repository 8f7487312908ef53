/*
 * Sender details attached to a custom message: identity, avatar, brand, role, sex, admin flag and
 * a type string.
 */
package com.daltavia.core.common.bean.im

import app.serial.JsonSerializable
import com.daltavia.core.common.bean.member.MemberBrand

class ExtendInfo() : JsonSerializable() {
    var account: String? = null
    var avatar: String? = null
    var brand: MemberBrand? = null
    var content: String? = null
    var nickname: String? = null
    var role: String? = null
    var sex = 0
    var type: String? = null
    var is_admin = false

    companion object {
        /**
         * Compile-time constant, so callers inline its value.
         */
        const val ATTRACTION_RANK = "rank"
    }
}
