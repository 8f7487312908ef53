/*
 * Serializable moment image whose url must be given at construction and is non-null, with size
 * fields that start at 0.
 */
package com.daltavia.core.common.bean.member

import app.serial.JsonSerializable

class MomentImage(
    var url: String
) : JsonSerializable() {
    var saveHeight = 0
    var height = 0
    var width = 0
    var moment_type: String? = null
    var created_at: String? = null
}
