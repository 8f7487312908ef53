/*
 * Collects event properties into a JSONObject that is created on first use, through chainable put
 * overloads that all return the same event. String values are stored only when both key and value
 * are non-blank, other scalar values need only a non-blank key, and arrays must also be non-empty.
 * Keys written with the encrypt flag are recorded in a concurrent set that is exposed read-only.
 * Any exception from the JSON write is printed and swallowed, so the property is skipped and the
 * chain goes on.
 */
package analytics.event

import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArraySet

open class BaseEvent @JvmOverloads constructor(open var name: String?, open var isPreEvent: Boolean = true, open var isNeedUpdateTitle: Boolean = true) {

    /**
     * Stays null until properties is first read or setProperties supplies an object.
     */
    private var _properties: JSONObject? = null

    /**
     * Created when encryptProperties is first read or a key is first marked; the set ignores
     * duplicate keys and allows concurrent adds.
     */
    private val _encryptProperties: Lazy<CopyOnWriteArraySet<String>> = lazy { CopyOnWriteArraySet<String>() }

    val encryptProperties: Set<String> get() = _encryptProperties.value

    /**
     * Get-or-create: the first read stores the new object, so later reads and puts share it.
     */
    open val properties: JSONObject get() = _properties ?: JSONObject().also { _properties = it }

    fun put(key: String?, value: String?): BaseEvent {
        try {
            if (!key.isNullOrBlank() && !value.isNullOrBlank()) {
                properties.put(key, value)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return this
    }

    /**
     * A null argument keeps the current object. A non-null one replaces the reference without
     * merging, so keys put earlier are gone. The caller's object is then written to by later puts.
     */
    fun setProperties(properties: JSONObject?): BaseEvent {
        if (properties != null) {
            this._properties = properties
        }
        return this
    }

    fun put(key: String?, value: String?, encrypt: Boolean): BaseEvent {
        try {
            if (!key.isNullOrBlank() && !value.isNullOrBlank()) {
                properties.put(key, value)
                // A key is marked only when its value was stored; put("k", "", true) stores and
                // marks nothing.
                if (encrypt)
                    _encryptProperties.value.add(key)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return this
    }

    fun put(key: String?, value: Boolean): BaseEvent {
        try {
            if (!key.isNullOrBlank())
                properties.put(key, value)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return this
    }


    fun put(key: String?, value: Int): BaseEvent {
        try {
            if (!key.isNullOrBlank())
                properties.put(key, value)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return this
    }


    fun put(key: String?, value: Long): BaseEvent {
        try {
            if (!key.isNullOrBlank())
                properties.put(key, value)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return this
    }


    fun put(key: String?, value: Float): BaseEvent {
        try {
            if (!key.isNullOrBlank())
                properties.put(key, value)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return this
    }


    fun put(key: String?, value: Double): BaseEvent {
        try {
            if (!key.isNullOrBlank())
                // org.json rejects NaN and infinite doubles with an exception, which is caught
                // below, so that property is left out.
                properties.put(key, value)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return this
    }


    fun put(key: String?, value: JSONArray?): BaseEvent {
        try {
            if (!key.isNullOrBlank()) {
                // Null or empty arrays are skipped, so no empty-array property is ever written.
                if (value != null && value.length() > 0)
                    properties.put(key, value)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return this
    }
}
