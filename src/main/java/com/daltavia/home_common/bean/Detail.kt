/*
 * Serializable set of profile attributes, all nullable strings. Unlike the sibling beans, these
 * are plain Kotlin properties, so Java reaches them through getters and setters.
 */
package com.daltavia.home_common.bean

import app.serial.JsonSerializable

class Detail : JsonSerializable() {
    var education: String? = null
    var living_condition: String? = null
    var marriage: String? = null
    var profession: String? = null
    var salary: String? = null
    var university: String? = null
    var profession_id: String? = null
    var company: String? = null
    var house_city: String? = null
    var blood_type: String? = null
    var live_with_parent: String? = null
    var two_place_love: String? = null
}
