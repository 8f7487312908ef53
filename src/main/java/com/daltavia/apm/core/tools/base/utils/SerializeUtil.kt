/*
 * Shared JSON helpers. Gson handles objects, with failures turned into null, and org.json builds
 * JSONObjects and turns them into plain maps. One Gson instance serves all calls.
 */
package com.daltavia.apm.core.tools.base.utils

import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONObject

object SerializeUtil {

    private val gson = Gson()

    @JvmStatic
    fun toJson(any: Any?): String = gson.toJson(any)

    @JvmStatic
    fun <T> fromJson(json: String?, clazz: Class<T>): T? {
        // Null or empty text returns null without calling Gson. Unparseable text prints its stack
        // trace and also returns null, so callers cannot tell the two cases apart.
        if (json.isNullOrEmpty()) return null
        return try {
            gson.fromJson(json, clazz)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * An empty or unreadable string gives an empty object.
     */
    @JvmStatic
    fun newJson(json: String?): JSONObject {
        if (json.isNullOrEmpty()) return JSONObject()
        return try {
            JSONObject(json)
        } catch (e: Exception) {
            e.printStackTrace()
            JSONObject()
        }
    }

    /**
     * Nested objects become maps and arrays lists; JSON null becomes null.
     */
    @JvmStatic
    fun jsonToMap(json: JSONObject): Map<String, Any?> {
        val map = LinkedHashMap<String, Any?>()
        val keys = json.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            map[key] = unwrap(json.opt(key))
        }
        return map
    }

    private fun unwrap(value: Any?): Any? = when (value) {
        is JSONObject -> jsonToMap(value)
        is JSONArray -> List(value.length()) { unwrap(value.opt(it)) }
        // Example: {"a":[1,null]} becomes a map from a to the list [1, null].
        JSONObject.NULL -> null
        else -> value
    }
}
