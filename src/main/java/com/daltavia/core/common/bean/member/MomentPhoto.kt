/*
 * Serializable photo with a status code, url and id.
 */
package com.daltavia.core.common.bean.member

import app.serial.JsonSerializable
import com.google.gson.annotations.SerializedName

class MomentPhoto : JsonSerializable() {
    var status: Int = 0
    var url: String? = null
    @SerializedName("id")
    var id: String? = null
        /**
         * Other Kotlin code can read id but not assign it; it is filled when the object is
         * deserialized.
         */
        private set

    /**
     * For status 1, url "a.jpg" and id "7" this gives "Photo [status=1, url=a.jpg, id=7]".
     */
    override fun toString(): String {
        return "Photo [status=$status, url=$url, id=$id]"
    }
}
