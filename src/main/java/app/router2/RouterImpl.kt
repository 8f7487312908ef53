/*
 * Keeps one RouteTable and answers every lookup from it. register merges each new table into that
 * same registry, so later lookups reflect what was merged.
 */
package app.router2

import router.RouterLoggerAccessorAlt
import router2.ConsumerInfo
import router2.InjectionInfo
import router2.RouteInfo
import router2.RouteTable

class RouterImpl: Router() {

    val tag = RouterImpl::class.java.simpleName

    private var registry: RouteTable = RouteTable()

    override fun getGroups(): List<ConsumerInfo> {
        return registry.consumers
    }

    override fun findByClass(clazz: Class<*>): InjectionInfo<*>? {
        // Injection entries are keyed by the class's canonical name.
        return registry.injections[clazz.canonicalName]
    }

    override fun getAllServices(): List<InjectionInfo<*>> {
        // Returns a new list, so callers changing it do not alter the registry's map.
        return ArrayList(registry.injections.values)
    }

    override fun getRoute2(path: String): RouteInfo? {
        RouterLoggerAccessorAlt.logger.v(tag, "getRoute(path = $path)")
        return registry.routes[path]
    }

    override fun getAllRoutes(): List<RouteInfo> {
        return ArrayList(registry.routes.values)
    }

    override fun register(meta: RouteTable) {
        registry.merge(meta)
        RouterLoggerAccessorAlt.logger.v(tag, "meta = $meta")
    }


}
