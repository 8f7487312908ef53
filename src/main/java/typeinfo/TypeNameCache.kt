/*
 * Provides a thread-safe map keyed by Kotlin class and each class's Java name, through one shared
 * instance.
 */
package typeinfo

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

class TypeNameCache {

    fun createMap(): MutableMap<KClass<*>, String> = ConcurrentHashMap()

    fun computeFullName(clazz: KClass<*>): String = clazz.java.name

    companion object {
        @JvmStatic
        val instance = TypeNameCache()
    }
}
