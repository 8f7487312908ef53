/*
 * Holds a route's schema, path, parameters, fragment, route info and callback. It can only be
 * assembled through the nested Builder, because the constructor is private. Builder mutates a
 * single Route, and build returns that same object, so later builder calls still change it. Each
 * getter reads the first parameter whose key matches.
 */
package route

import route.RouteExtra as RouteCallback
import app.util4.GsonHelper
import app.param.Parameter
import app.param.ParameterType
import router2.RouteInfo

class Route private constructor() {

    var schema: String? = null
    var path: String? = null
    val parameters: ArrayList<Parameter> = arrayListOf()
    var ref: String? = null

    var info: RouteInfo? = null
    var callback: RouteCallback? = null

    // 获取参数的函数（按key返回参数,没有则返回null）
    fun getParamValue(key: String?): Any? {
        return parameters.find { it.key == key }?.value
    }

    // 获取整型参数的函数（按key返回参数,没有或无法转换则返回默认值）
    fun getInt(key: String?, defaultValue: Int = 0): Int {
        // A missing key, a null resolvedValue or non-numeric text all fall back to defaultValue,
        // so "12" gives 12 and "abc" gives 0.
        return parameters.find { it.key == key }?.resolvedValue?.toIntOrNull() ?: defaultValue
    }

    // 获取参数的函数（按key返回反序列化为指定类型的参数,没有则返回null）
    @Suppress("UNCHECKED_CAST")
    fun <T> getParam(key: String?, clazz: Class<T>): T? {
        val resolvedParam = parameters.find { it.key == key }?.resolvedValue
        // Only a non-null resolvedValue is handed to GsonHelper.fromJson; a missing key returns
        // null without parsing.
        return if (resolvedParam != null) {
            return GsonHelper.fromJson(resolvedParam, clazz)
        } else {
            null
        }
    }

    // 获取字符串的函数（按key返回参数,没有则返回默认值）
    fun getString(key: String?, defaultValue: String? = null): String? {
        return parameters.find {
            it.key == key
        }?.resolvedValue ?: defaultValue
    }

    /**
     * Route(schema=$schema,path=$path,parameters=$parameters,ref=$ref,info=$info)
     *
     */
    override fun toString(): String {
        return "Route(schema=$schema,path=$path,parameters=${parameters.joinToString()},ref=$ref,info=$info)"
    }

    open class Builder {

        val route: Route = Route()

        fun setSchema(schema: String?): Builder {
            route.schema = schema
            return this
        }

        fun setRef(ref: String?): Builder {
            route.ref = ref
            return this
        }

        fun setPath(path: String?): Builder {
            route.path = path
            return this
        }

        fun addParam(key: String?, value: Any?, serialize: ParameterType): Builder {
            // Null or blank keys and null values are skipped silently, and the chain still
            // continues.
            if (!key.isNullOrBlank() && value != null) {
                route.parameters.add(Parameter(key, value, serialize))
            }
            return this
        }

        fun addParams(params: List<Parameter>?): Builder {
            params?.let {
                // Parameters are added as given, without addParam's checks, and with duplicate
                // keys the getters use the earliest one added.
                route.parameters.addAll(it)
            }
            return this
        }

        /**
         * Unlike the other setters this returns Unit, so it cannot be chained further.
         */
        fun setCallback(callback: RouteCallback?) {
            route.callback = callback
        }

        open fun build(): Route {
            return route
        }
    }
}
