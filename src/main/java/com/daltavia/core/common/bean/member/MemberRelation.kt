/*
 * Serializable pair of nullable blocking flags between the current user and another member.
 */
package com.daltavia.core.common.bean.member

import app.serial.JsonSerializable

class MemberRelation : JsonSerializable() {
    var is_be_black: Boolean? = false // 是否在对方黑名单
    var is_black: Boolean? = false // 是否拉黑对方
}
