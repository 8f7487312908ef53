/*
 * Plain serializable holder for a tag's id, names and highlight flag.
 */
package com.daltavia.feature.home.guest.bean

import app.serial.JsonSerializable

data class TagBean(
    var tag_id: Int?,
    var tag_name: String?,
    var name: String? = null,
    var hightlight: Boolean? = null,
) : JsonSerializable()
