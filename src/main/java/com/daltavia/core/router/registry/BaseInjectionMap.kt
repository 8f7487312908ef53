package com.daltavia.core.router.registry

import com.daltavia.core.router.registry.model.InjectionEntry

/**
 * A generated table of injections: collectInjections fills _injections.
 */
abstract class BaseInjectionMap {

    protected val _injections = ArrayList<InjectionEntry>()

    abstract fun collectInjections()
}
