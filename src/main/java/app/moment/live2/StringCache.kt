/*
 * Keeps an in-memory map of strings keyed by id that lasts for the process; putEntry overwrites
 * duplicates, and lookups of absent ids return null.
 */
package app.moment.live2

import android.util.ArrayMap

object StringCache {

    private var entries: ArrayMap<String, String> = ArrayMap()

    fun hasEntry(id: String): Boolean {
        return entries.containsKey(id)
    }

    fun getEntry(id: String): String? {
        return entries[id]
    }

    fun putEntry(id: String, content: String) {
        entries[id] = content
    }

    fun removeEntry(id: String): String? {
        return entries.remove(id)
    }
}
