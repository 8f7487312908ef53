package com.daltavia.core.router.registry.model

import kotlin.reflect.KClass

/**
 * A path and the class it opens; type tells what kind of component the class is.
 */
data class RouteEntry(val path: String, val target: KClass<*>, val type: Int)
