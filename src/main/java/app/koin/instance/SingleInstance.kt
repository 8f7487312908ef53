/*
 * Caches one value per definition: create builds it once under a lock, later gets return the
 * cache, and closing passes it to onClose and then drops it.
 */
package app.koin.instance

import org.koin.core.definition.BeanDefinition
import org.koin.core.Koin
import org.koin.mp.KoinPlatformTools

class SingleInstance<T>(
        koin: Koin,
        beanDefinition: BeanDefinition<T>
) : BeanInstance<T>(koin, beanDefinition) {

    private var instance: T? = null

    val hasInstance: Boolean
        get() = instance != null

    override fun get(context: ScopeHolder): T = instance ?: super.get(context)

    override fun create(context: ScopeHolder): T {
        KoinPlatformTools.synchronized(this) {
            if (!hasInstance) {
                // This calls this class's own get, which finds instance still null here and
                // delegates to super.get to build it.
                instance = get(context)
            }
        }
        return instance ?: throw IllegalStateException("Single instance created couldn't return value")
    }

    override fun invokeCallback() {
        definition
                .callbacks
                .onClose
                ?.invoke(instance)
        instance = null
    }
}
