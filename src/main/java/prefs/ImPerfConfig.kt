/*
 * Every read and write goes through the optional SharedPreferences. Each put is its own edit,
 * saved with apply, so writes return before they reach disk. Typed getters pass the default to the
 * backend, and they return it directly when there is no backend. put chooses the typed setter by
 * the value's runtime type. The companion and the extension give static-style access for Java
 * callers.
 */
package prefs

import android.content.SharedPreferences

/**
 * A named key-value store over a SharedPreferences backend; with no backend, reads give the
 * defaults and writes are dropped.
 */
open class ImPerfConfig(private val storage: SharedPreferences?) {

    /**
     * A snapshot of the stored key names, empty when there is no backend.
     */
    val allKeys: Set<String>
        get() = storage?.all?.keys ?: emptySet()

    @JvmOverloads
    fun getString(key: String, defaultValue: String? = null): String? {
        return storage?.getString(key, defaultValue) ?: defaultValue
    }

    fun putString(key: String, value: String?) {
        // With the standard SharedPreferences contract, a null value removes the key.
        storage?.edit()?.putString(key, value)?.apply()
    }

    @JvmOverloads
    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean {
        return storage?.getBoolean(key, defaultValue) ?: defaultValue
    }

    fun putBoolean(key: String, value: Boolean) {
        storage?.edit()?.putBoolean(key, value)?.apply()
    }

    @JvmOverloads
    fun getInt(key: String, defaultValue: Int = 0): Int {
        return storage?.getInt(key, defaultValue) ?: defaultValue
    }

    fun putInt(key: String, value: Int) {
        storage?.edit()?.putInt(key, value)?.apply()
    }

    @JvmOverloads
    fun getLong(key: String, defaultValue: Long = 0L): Long {
        return storage?.getLong(key, defaultValue) ?: defaultValue
    }

    fun putLong(key: String, value: Long) {
        storage?.edit()?.putLong(key, value)?.apply()
    }

    /**
     * Shorthand for getString with a null default.
     */
    fun get(key: String): String? {
        return getString(key)
    }

    /**
     * Stores the value under its own type; null removes the key.
     */
    fun put(key: String, value: Any?) {
        // Types other than Boolean, Int, Long and Float are stored as their toString text, e.g. a
        // Double 1.5 becomes "1.5", and must be read back with getString.
        when (value) {
            null -> remove(key)
            is Boolean -> putBoolean(key, value)
            is Int -> putInt(key, value)
            is Long -> putLong(key, value)
            is Float -> storage?.edit()?.putFloat(key, value)?.apply()
            else -> putString(key, value.toString())
        }
    }

    fun remove(key: String) {
        storage?.edit()?.remove(key)?.apply()
    }

    fun clear() {
        // Clears every key in the backing store, including keys that were not written through this
        // class.
        storage?.edit()?.clear()?.apply()
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun getBoolean(config: ImPerfConfig, key: String, defaultValue: Boolean = false): Boolean {
            return config.getBoolean(key, defaultValue)
        }

        @JvmStatic
        @JvmOverloads
        fun getInt(config: ImPerfConfig, key: String, defaultValue: Int = 0): Int {
            return config.getInt(key, defaultValue)
        }
    }
}

fun ImPerfConfig.getIntValue(key: String): Int = getInt(key)
