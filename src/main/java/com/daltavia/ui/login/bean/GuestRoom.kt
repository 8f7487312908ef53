/*
 * Nullable guest profile and room_id fields; only isSelect is non-null, starting false unless a
 * caller passes another value.
 */
package com.daltavia.ui.login.bean

import app.serial.JsonSerializable

data class GuestRoom(
    var age: Int?,
    var avatar: String?,
    var id: String?,
    var member_id: Int?,
    var nickname: String?,
    var province: String?,
    var room_id: Int?,
    var isSelect: Boolean = false
) : JsonSerializable()
