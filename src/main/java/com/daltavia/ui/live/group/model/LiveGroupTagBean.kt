/*
 * Carries one group tag: nullable id, name, sort value and checked flag.
 */
package com.daltavia.ui.live.group.model

import app.serial.JsonSerializable

data class LiveGroupTagBean(
    var id: String?,
    var name: String,
    var isCheck: Boolean,
    var sort: Int,
    var n_type: Int,
) : JsonSerializable()
