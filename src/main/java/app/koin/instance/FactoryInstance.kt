/*
 * Definition instance that returns the result of get on every create and holds no value of its
 * own, so close callbacks receive null.
 */
package app.koin.instance

import org.koin.core.definition.BeanDefinition
import org.koin.core.Koin

class FactoryInstance<T>(
        koin: Koin,
        beanDefinition: BeanDefinition<T>
) : BeanInstance<T>(koin, beanDefinition) {

    override fun create(context: ScopeHolder): T = get(context)

    override fun invokeCallback() {
        definition
                .callbacks
                .onClose
                ?.invoke(null)
    }
}
