package services

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Page-level services by type: getService returns the first registered one that is an instance of
 * the requested class, or null while none is registered.
 */
object ServiceLocator {

    private val services = CopyOnWriteArrayList<Any>()

    @JvmStatic
    fun register(service: Any) {
        if (!services.contains(service)) {
            services.add(service)
        }
    }

    @JvmStatic
    fun <T> getService(clazz: Class<T>): T? {
        return services.firstOrNull { clazz.isInstance(it) }?.let { clazz.cast(it) }
    }
}
