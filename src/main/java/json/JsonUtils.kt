/*
 * Wraps Gson and org.json for JSON conversion and adds an in-place merge for JSONObject. The parse
 * helpers return null for null or empty text and for the syntax exceptions they catch, so callers
 * must read null as "no usable data". Other exceptions still propagate.
 */
package json

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import org.json.JSONException
import org.json.JSONObject
import java.lang.reflect.Type

/**
 * 覆盖合并JSONObject,相同key的value以properties中的为准
 * @param properties 副本
 */
@Throws(JSONException::class)
fun JSONObject.mergeJson(properties: JSONObject): JSONObject {
    val ite = properties.keys()
    while (ite.hasNext()) {
        val key = ite.next()
        val sourceValue = this.opt(key)
        val targetValue = properties.opt(key)
        // When both sides hold an object, the two are merged recursively in the receiver; any
        // other pair takes the value from properties. For example, {a:{x:1}} merged with {a:{y:2}}
        // gives {a:{x:1,y:2}}, but {a:1} merged with {a:{y:2}} gives {a:{y:2}}.
        if (targetValue != null && targetValue is JSONObject && sourceValue is JSONObject) {
            sourceValue.mergeJson(targetValue)
        } else {
            this.put(key, targetValue)
        }
    }
    return this
}

object JsonUtils {

    private val gson = Gson()

    @JvmStatic
    fun toJson(obj: Any?): String {
        return gson.toJson(obj)
    }

    /**
     * Returns null for empty or malformed text instead of throwing.
     */
    @JvmStatic
    fun <T> fromJson(json: String?, clazz: Class<T>): T? {
        if (json.isNullOrEmpty()) return null
        return try {
            gson.fromJson(json, clazz)
        } catch (e: JsonSyntaxException) {
            null
        }
    }

    @JvmStatic
    fun <T> fromJson(json: String?, type: Type): T? {
        if (json.isNullOrEmpty()) return null
        return try {
            gson.fromJson<T>(json, type)
        } catch (e: JsonSyntaxException) {
            null
        }
    }

    @JvmStatic
    fun toJsonObject(json: String?): JSONObject? {
        if (json.isNullOrEmpty()) return null
        return try {
            JSONObject(json)
        } catch (e: JSONException) {
            null
        }
    }
}
