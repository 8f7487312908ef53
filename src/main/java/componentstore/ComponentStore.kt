package componentstore

import java.util.concurrent.ConcurrentHashMap

/**
 * Components kept per room, looked up by the room id they were kept under.
 */
object ComponentStore {

    private val components = ConcurrentHashMap<String, Any>()

    /** The component kept under [key], or null when there is none (or no key). */
    @JvmStatic
    fun find(key: String?): Any? = key?.let { components[it] }
}
