/*
 * Wraps one default Gson instance for JSON parsing and serialisation.
 */
package app.util4

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.lang.reflect.Type

internal object GsonHelper {

    private val gson: Gson = GsonBuilder()
        .create()

    /**
     * Null input or any exception while parsing yields null, with the exception's stack trace
     * printed.
     */
    fun <T> fromJson(json: String?, type: Type): T? = try {
        json?.let { gson.fromJson<T>(it, type) }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    fun toJson(any: Any): String = gson.toJson(any)
}
