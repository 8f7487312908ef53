/*
 * Abstract router contract: it looks up routes by path and injection entries by class. It lists
 * consumer groups, services and routes, and accepts route tables to register.
 */
package app.router2

import router2.ConsumerInfo
import router2.InjectionInfo
import router2.RouteInfo
import router2.RouteTable

abstract class Router {
    abstract fun getGroups(): List<ConsumerInfo>
    abstract fun findByClass(clazz: Class<*>): InjectionInfo<*>?
    abstract fun getAllServices(): List<InjectionInfo<*>>
    abstract fun getRoute2(path: String): RouteInfo?
    abstract fun getAllRoutes(): List<RouteInfo>
    abstract fun register(meta: RouteTable)
}
