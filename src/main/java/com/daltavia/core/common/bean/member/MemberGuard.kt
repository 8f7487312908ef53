/*
 * Serializable guardian summary: ids, nickname, avatar and a distinct count.
 */
package com.daltavia.core.common.bean.member

import app.serial.JsonSerializable

class MemberGuard : JsonSerializable() {
    var id: String? = null
    /**
     * Here member_id is an Int, while Member and MemberBrand use String.
     */
    var member_id: Int? = null
    var nickname: String? = null
    var avatar: String? = null
    var distinct_count: Int? = null
}
