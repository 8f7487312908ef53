/*
 * Maps one route path to a component type and class, keeping the class name so the class can be
 * reloaded and logged.
 */
package router2

import app.component.ComponentType
import com.google.gson.annotations.Expose
import router.RouterLoggerAccessorAlt

class RouteInfo {

    /**
     * With Expose(false, false), Gson excludes TAG whenever the Gson instance honours Expose
     * annotations.
     */
    @Expose(serialize = false, deserialize = false)
    private val TAG = RouteInfo::class.java.simpleName

    val path: String
    val type: ComponentType
    private var componentClassName: String = ""
    private var componentClass: Class<*>? = null

    constructor(path: String, type: ComponentType, componentClazz: Class<*>) {
        this.path = path
        this.type = type
        this.componentClassName = componentClazz.name
        this.componentClass = componentClazz
    }

    /**
     * Returns the cached class, or logs the class name and loads it with Class.forName, which
     * throws ClassNotFoundException for an unknown name.
     */
    fun getComponentClass(): Class<*> {
        var clazz = componentClass
        if (clazz != null) return clazz

        RouterLoggerAccessorAlt.logger.v(TAG, "getComponentClass :: classname = $componentClassName")
        clazz = Class.forName(componentClassName)
        this.componentClass = clazz
        return clazz!!
    }

    override fun toString(): String {
        return "RouteInfo(path=$path, type=$type, component=$componentClassName)"
    }
}
