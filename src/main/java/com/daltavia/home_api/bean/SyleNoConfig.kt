/*
 * Bundles nullable settings: a switch that defaults to false, location ids, register hour, sex and
 * age.
 */
package com.daltavia.home_api.bean

import app.serial.JsonSerializable

class SyleNoConfig : JsonSerializable() {
    var switch: Boolean? = false
    var location_ids: ArrayList<Int>? = null
    var register_hour: Int? = null
    var sex: Int? = null
    var age: Int? = null
}
