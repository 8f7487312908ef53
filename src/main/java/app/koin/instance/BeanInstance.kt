package app.koin.instance

import org.koin.core.Koin
import org.koin.core.definition.BeanDefinition

abstract class BeanInstance<T>(
        val koin: Koin,
        val definition: BeanDefinition<T>
) {

    /**
     * Builds a new value from the definition, with the scope and the extras of the context.
     */
    open fun get(context: ScopeHolder): T = definition.definition(context.scope, context.extras)

    abstract fun create(context: ScopeHolder): T

    abstract fun invokeCallback()
}
