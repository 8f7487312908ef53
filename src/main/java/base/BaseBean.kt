/*
 * Base for serialisable models whose JSON rendering never throws: a Gson error is printed and
 * turns into an empty string.
 */
package base

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.io.Serializable

/**
 * Base of the JSON models: toString renders the bean as JSON.
 */
open class BaseBean : Serializable {

    open fun toJson(pretty: Boolean): String {
        return try {
            // A new Gson is built on each call; pretty output adds line breaks and indentation.
            if (pretty) GsonBuilder().setPrettyPrinting().create().toJson(this) else Gson().toJson(this)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    open fun toJson(): String {
        return toJson(false)
    }

    override fun toString(): String {
        return toJson(false)
    }
}
