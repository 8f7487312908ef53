/*
 * Route handler that passes the route's is_show flag to SyriVelFloatManager.removeFloatView and
 * always returns null.
 */
package app.floatview

import app.logging.Logger2
import route.Route
import live.group.tag.SyriVelFloatManager

object FloatViewHelper {

    private val TAG = FloatViewHelper::class.java.simpleName

    @JvmStatic
    fun destroyFloatView(route: Route): Any? {
        Logger2.error(TAG, "destroyFloatView :: route = $route")
        val isShow = route.parameters.find {
            it.key == "is_show"
        }?.resolvedValue?.toBoolean() ?: true
        SyriVelFloatManager.removeFloatView(isShow)
        return null
    }
}
