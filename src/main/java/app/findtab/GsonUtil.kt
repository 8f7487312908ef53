/*
 * Builds Gson instances whose String and primitive int, double and long handling replaces nulls
 * and unreadable values with defaults: empty string, 0 or 0.0. For null, each adapter's write
 * emits the default. Each read consumes a JSON null and returns the default, and on any exception
 * it prints the stack trace and returns the default as well. fromJson and toJson each build a
 * fresh Gson through createGson, and fromJson turns parse errors into null.
 */
package app.findtab

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

object GsonUtil {

    /**
     * String类型TypeAdapter
     */
    private val STRING_ADAPTER: TypeAdapter<String> = object : TypeAdapter<String>() {
        override fun write(writer: JsonWriter?, value: String?) {
            try {
                if (value == null) {
                    // A null String is written as "" rather than a JSON null.
                    writer?.value("")
                    return
                }
                writer?.value(value)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun read(reader: JsonReader): String {
            try {
                // nextString would throw on a null token, so the null is consumed here and "" is
                // returned.
                if (reader.peek() === JsonToken.NULL) {
                    reader.nextNull()
                    return ""
                }
                // nextString also accepts numbers, so 123 reads as "123"; a boolean or object
                // throws and lands in the catch.
                return reader.nextString()
            } catch (e: Exception) {
                e.printStackTrace()
                // Any read failure yields "" instead of propagating.
                return ""
            }
        }
    }

    /**
     * Int类型TypeAdapter
     */
    private val INT_ADAPTER: TypeAdapter<Int> = object : TypeAdapter<Int>() {
        override fun write(writer: JsonWriter?, value: Int?) {
            try {
                if (value == null) {
                    // A null Int is written as the number 0.
                    writer?.value(0L)
                    return
                }
                writer?.value(value)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun read(reader: JsonReader): Int {
            try {
                if (reader.peek() === JsonToken.NULL) {
                    reader.nextNull()
                    return 0
                }
                // nextInt throws for a fraction or an out-of-range number, such as 1.5 or
                // 3000000000, and these then read as 0.
                return reader.nextInt()
            } catch (e: Exception) {
                e.printStackTrace()
                return 0
            }
        }
    }

    /**
     * Double类型TypeAdapter
     */
    private val DOUBLE_ADAPTER: TypeAdapter<Double> = object : TypeAdapter<Double>() {
        override fun write(writer: JsonWriter?, value: Double?) {
            try {
                if (value == null) {
                    writer?.value(0.0)
                    return
                }
                writer?.value(value)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun read(reader: JsonReader): Double {
            try {
                if (reader.peek() === JsonToken.NULL) {
                    reader.nextNull()
                    return 0.0
                }
                // nextDouble also parses quoted numbers such as "2.5"; non-numeric text gives 0.0.
                return reader.nextDouble()
            } catch (e: Exception) {
                e.printStackTrace()
                return 0.0
            }
        }
    }

    /**
     * Long类型TypeAdapter
     */
    private val LONG_ADAPTER: TypeAdapter<Long> = object : TypeAdapter<Long>() {
        override fun write(writer: JsonWriter?, value: Long?) {
            try {
                if (value == null) {
                    writer?.value(0L)
                    return
                }
                writer?.value(value)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun read(reader: JsonReader): Long {
            try {
                if (reader.peek() === JsonToken.NULL) {
                    reader.nextNull()
                    return 0
                }
                // A value with a fraction or beyond long range throws, so it reads as 0.
                return reader.nextLong()
            } catch (e: Exception) {
                e.printStackTrace()
                return 0
            }
        }
    }

    /**
     * 创建Gson对象
     */
    fun createGson(): Gson {
        // Adapters are keyed by String and the primitive int, double and long classes, so boxed
        // Integer, Double and Long fields (Kotlin Int? and similar) keep Gson's default handling.
        val builder: GsonBuilder = GsonBuilder()
            .registerTypeAdapter(kotlin.String::class.java, STRING_ADAPTER)
            .registerTypeAdapter(Int::class.javaPrimitiveType, INT_ADAPTER)
            .registerTypeAdapter(Double::class.javaPrimitiveType, DOUBLE_ADAPTER)
            .registerTypeAdapter(Long::class.javaPrimitiveType, LONG_ADAPTER)
        // Makes toJson keep null fields of other types as JSON null instead of dropping them.
        builder.serializeNulls()
        return builder.create()
    }

    /**
     * 从Json解析为对象，失败时返回 null
     */
    fun <T> fromJson(json: String?, clazz: Class<T>?): T? {
        val gson = createGson()
        try {
            return gson.fromJson(json, clazz)
        } catch (e: Exception) {
            e.printStackTrace()
            // Malformed JSON or a mismatched shape returns null; a null json string also gives
            // null from Gson.
            return null
        }
    }

    /**
     * json序列化
     */
    fun toJson(obj: Any?): String {
        // A null obj serializes to the text null.
        val gson = createGson()
        return gson.toJson(obj)
    }
}
