package route2

import route.Route2

/**
 * Callers must handle a null result for any route.
 */
fun <T : Any> resolveRoute(route: Route2): T? {
    return null
}
