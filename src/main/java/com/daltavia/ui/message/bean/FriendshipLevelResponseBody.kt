/*
 * Wraps the FriendshipLevelBean settings together with description lines, which getDescStr joins
 * into one text.
 */
package com.daltavia.ui.message.bean

import app.serial.JsonSerializable

class FriendshipLevelResponseBody : JsonSerializable() {
    var settings: List<FriendshipLevelBean>? = null
    var desc: List<String>? = null

    /**
     * Puts a newline between entries and none after the last, so ["a","b"] gives "a\nb". A null or
     * empty desc returns null, not "".
     */
    fun getDescStr(): String? {
        var descStr: String? = null
        desc?.takeIf { it.isNotEmpty() }?.let {
            descStr = ""
            for (index in it.indices) {
                descStr += if (index == it.lastIndex) it[index] else it[index] + "\n"
            }
        }
        return descStr
    }
}
