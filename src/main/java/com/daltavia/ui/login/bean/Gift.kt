/*
 * Carries one gift's nullable id, type, name, URL and counts; UserRecallBean pairs it with guest
 * rooms.
 */
package com.daltavia.ui.login.bean

import app.serial.JsonSerializable

data class Gift(
    var count: Int?,
    var gift_id: Int?,
    var gift_type: String?,
    var gift_url: String?,
    var name: String?,
    var rose_count: Int?
) : JsonSerializable()
