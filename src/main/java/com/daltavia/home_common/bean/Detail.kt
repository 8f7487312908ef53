package com.daltavia.home_common.bean

import app.serial.JsonSerializable

/**
 * All fields are optional strings from the payload; none is parsed or validated here.
 */
class Detail : JsonSerializable() {
    @JvmField
    var education: String? = null
    @JvmField
    var living_condition: String? = null
    @JvmField
    var marriage: String? = null
    @JvmField
    var profession: String? = null
    @JvmField
    var salary: String? = null
    @JvmField
    var university: String? = null
}
