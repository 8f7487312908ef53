/*
 * Partner-requirement details for a member.
 */
package com.daltavia.feature.home.guest.bean

import app.serial.JsonSerializable

class RelationshipProposal : JsonSerializable() {
    var location: String? = null

    var age: String? = null

    var height: String? = null

    var salary: String? = null

    var education: String? = null

    var content: String? = null

    @JvmField
    var remarks: String? = null

    fun getCheckedLocation(): String? {
        // A location that contains "不限" anywhere returns null, so callers can hide it.
        return if (location?.contains("不限") == true) {
            null
        } else {
            location
        }
    }

    override fun toString(): String {
        // remarks is left out of this text.
        return "RelationshipProposal [location=$location, age=$age, height=$height, salary=$salary, education=$education, content=$content]"
    }
}
