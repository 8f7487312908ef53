package json

import org.json.JSONException
import org.json.JSONObject

/**
 * 覆盖合并JSONObject,相同key的value以properties中的为准
 * @param properties 副本
 */
@Throws(JSONException::class)
fun JSONObject.mergeJson(properties: JSONObject): JSONObject {
    // Only keys in properties are visited; keys present only in this object are left untouched.
    val ite = properties.keys()
    while (ite.hasNext()) {
        val key = ite.next()
        val sourceValue = this.opt(key)
        val targetValue = properties.opt(key)
        // Nested objects are merged recursively in place, so sourceValue, which belongs to this
        // object, is mutated.
        if (targetValue != null && targetValue is JSONObject && sourceValue is JSONObject) {
            sourceValue.mergeJson(targetValue)
        } else {
            // Any other value overwrites; for example {"a":1} merged with {"a":{"b":2}} gives
            // {"a":{"b":2}}.
            this.put(key, targetValue)
        }
    }
    return this
}
