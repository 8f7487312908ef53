/*
 * Declares a generic function that takes a Route and yields a nullable T.
 */
package route2

import route.Route

fun <T : Any> resolveRoute(route: Route): T? {
    return null
}
