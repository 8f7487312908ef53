package com.daltavia.core.router.registry.model

import kotlin.reflect.KClass

/**
 * A component class and the class that injects into it.
 */
data class InjectionEntry(val target: KClass<*>, val injection: KClass<*>)
