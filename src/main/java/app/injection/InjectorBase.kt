/*
 * Base for injectors: subclasses implement inject, and may use the assignable variable provider
 * loader.
 */
package app.injection

import variable.lookup.VariableProvider

/**
 * 注入器基类
 */
abstract class InjectorBase {

    // variables loader
    var loader: VariableProvider? = null

    abstract fun inject(target: Any, targetClass: Class<*>?)

}
