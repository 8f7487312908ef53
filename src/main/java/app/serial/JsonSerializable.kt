/*
 * A Serializable base whose toString returns JSON, or prints the exception and returns an empty
 * string.
 */
package app.serial

import java.io.Serializable
import json.JsonUtils

open class JsonSerializable : Serializable {
    override fun toString(): String {
        return try {
            JsonUtils.toJson(this)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
}
