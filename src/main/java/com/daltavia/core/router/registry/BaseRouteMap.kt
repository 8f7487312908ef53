package com.daltavia.core.router.registry

import com.daltavia.core.router.registry.model.RouteEntry

/**
 * A generated table of routes: collectRoutes fills _routes.
 */
abstract class BaseRouteMap {

    protected val _routes = ArrayList<RouteEntry>()

    abstract fun collectRoutes(routeList: List<RouteEntry>)
}
