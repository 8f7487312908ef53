/*
 * Keeps one named A/B test group's settings as JSON and reads typed values from them, falling back
 * to the given default.
 */
package com.daltavia.ab

import org.json.JSONObject

open class ABBucket(val name: String) {
    var settings = JSONObject()
    fun intValue(name: String, default: Int): Int {
        return settings.optInt(name, default)
    }

    fun booleanValue(name: String, default: Boolean): Boolean {
        return settings.optBoolean(name, default)
    }

    fun stringValue(name: String, default: String): String {
        return settings.optString(name, default)
    }

    fun update(value: Map<String, Any>?) {
        try {
            // If building the JSON throws, the previous settings stay in place.
            settings = JSONObject(value)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun clear() {
        settings = JSONObject()
    }
}
