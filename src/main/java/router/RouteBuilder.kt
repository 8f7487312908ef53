/*
 * Accumulates a route from a URL plus added parameters, then hands the built Route to an
 * initializer that performs the navigation. The constructor parses the URL and copies its schema,
 * path, query parameters and ref into a Route.Builder. Every single-parameter alias ends in
 * addParameterWithSerializer. The initializer must be set before execute, which RouterCore.build3
 * does for builders created through Router; without it execute returns null.
 */
package router

import app.param.Parameter
import app.param.ParameterType
import route.ParsedUrl
import route.Route
import route.RouteExtra as Extra

open class RouteBuilder(url: String) {
    protected val builder = Route.Builder()
    /**
     * Stays null until setInitializer runs; execute then skips building entirely.
     */
    private var initializer: ((Route) -> Any?)? = null

    init {
        val uri = ParsedUrl.Parser.parse(url)
        builder.setSchema(uri.schema)
        builder.setPath(uri.path)
        builder.addParams(uri.parameters)
        builder.setRef(uri.ref)
    }

    fun addParameter(key: String, value: Any?): RouteBuilder {
        return addParameterWithSerializer(key, value, ParameterType.AUTO)
    }

    fun with(key: String, value: Any?): RouteBuilder = addParameter(key, value)

    fun withParam(key: String, value: Any?): RouteBuilder = addParameter(key, value)

    fun withValue(key: String, value: Any?): RouteBuilder = addParameter(key, value)

    fun withExtra(key: String, value: Any?): RouteBuilder = addParameter(key, value)

    fun addParam(key: String, value: Any?): RouteBuilder = addParameter(key, value)

    fun put(key: String, value: Any?): RouteBuilder = addParameter(key, value)

    fun setString(key: String, value: String?): RouteBuilder = addParameter(key, value)

    /**
     * All single-parameter aliases end here, so an override changes how every one of them stores
     * values.
     */
    open fun addParameterWithSerializer(key: String, value: Any?, serialize: ParameterType = ParameterType.AUTO): RouteBuilder {
        builder.addParam(key, value, serialize)
        return this
    }

    open fun addParameters(parameters: List<Parameter>): RouteBuilder {
        builder.addParams(parameters)
        return this
    }

    /**
     * Returns null if no initializer was set. A new Route is built on each call, so parameters
     * added later are included.
     */
    open fun execute(): Any? {
        return initializer?.invoke(builder.build())
    }

    fun navigate(): Any? = execute()

    fun start(): Any? = execute()

    fun go(): Any? = execute()

    /**
     * Replaces any earlier initializer; only the last one set is used.
     */
    fun setInitializer(init: (Route) -> Any?) {
        initializer = init
    }

    open fun setExtra(extra: Extra): RouteBuilder {
        builder.setCallback(extra)
        return this
    }
}
