/*
 * Static facade for the routing library. It builds RouteBuilders wired to RouterCore's dispatcher,
 * performs one-time setup, injects dependencies into targets and forwards publish and subscribe
 * calls to RouterCore's message bus. initialize3 must run before navigation or injection, because
 * RouterCore's dispatcher and injector are lateinit and are created only there. Setup happens only
 * while initState is uninitialized, so repeated calls just log. The Context is held through a
 * WeakReference that destroy clears, and many functions are aliases forwarding to build2, inject2
 * or navigate2.
 */
package router

import android.content.Context
import app.param.Parameter
import app.router.NavigationConsumer
import com.daltavia.core.router.inject.AndroidInjector
import java.lang.ref.WeakReference
import app.logging.Logger
import app.logging.Logger2
import messaging.Dispatcher
import records.RecordConsumer
import records.RecordSource
import router2.ConsumerInfo
import router2.InjectionInfo
import router2.RouteInfo
import util.properties.PropertyStore

object Router {

    // region base
    private val TAG: String = Router::class.java.simpleName
    private val config = Config()
    /**
     * Wrapped in a LoggerAdapter and installed as RouterCore.logger during initialize3; until then
     * RouterCore logs through its own LogPrinter.
     */
    private var logger: Logger = Logger2.newLogger("base:router")
    /**
     * Holds IS_UNINITIALIZED or IS_INITIALIZED and gates the setup in initialize3.
     */
    private var initState: Int = 0

    /**
     * Null before initialize3, after destroy, or once the Context has been garbage collected.
     */
    val context: Context?
        get() = contextRef?.get()

    @JvmStatic
    fun build2(path: String): RouteBuilder {
        RouterLoggerAccessor.logger.i(TAG, "build(path = $path)")
        // build3 installs RouteResolver as the initializer, so execute on the returned builder
        // dispatches through RouterCore.
        return RouterCore.build3(RouteBuilder(path))
    }

    @JvmStatic
    fun build(path: String): RouteBuilder = build2(path)

    @JvmStatic fun create(path: String): RouteBuilder = build2(path)
    @JvmStatic fun buildRoute(path: String): RouteBuilder = build2(path)
    @JvmStatic fun route(path: String): RouteBuilder = build2(path)

    /** The component class registered for [path], or null when no route has it. */
    @JvmStatic
    fun getRouteClass(path: String): Class<*>? = RouterCore.registry.getRoute2(path)?.getComponentClass()

    @JvmStatic
    fun initialize3(context: Context, configBlock: ((Config) -> Unit)? = null) {
        RouterLoggerAccessor.logger.i(TAG, "initialize()")
        // A second call, even with another context or configBlock, does nothing beyond the log
        // line above.
        if (initState == IS_UNINITIALIZED) {
            if (configBlock != null) {
                // Runs while still uninitialized, so applyConfig emits no warning here.
                configure(configBlock)
            }
            contextRef = WeakReference(context)
            // Set before RouterCore.init so any logging from that point on goes through the
            // adapted app logger.
            RouterCore.logger = LoggerAdapter(logger)
            // RouterCore.init reads this lateinit property, so it must be assigned first.
            RouterCore.variableInjector = AndroidInjector()
            RouterCore.init(NavigationConsumer(context))
            // These lines run after RouterCore.init, so they list what was registered from the
            // module metadata.
            RouterLoggerAccessor.logger.i(TAG, "initialize : routers      : $routers")
            RouterLoggerAccessor.logger.i(TAG, "initialize : consumers    : ${consumers.joinToString(transform = ConsumerNameMapper)}")
            RouterLoggerAccessor.logger.i(TAG, "initialize : injections   : ${injections.joinToString(transform = InjectionNameMapper)}")
            initState = IS_INITIALIZED
        }
    }

    @JvmStatic
    fun inject2(target: Any, clazz: Class<*>? = null) {
        RouterLoggerAccessor.logger.i(TAG, "inject()")
        // Needs initialize3 first, since RouterCore's injection manager is lateinit.
        RouterCore.inject3(target, clazz)
    }

    @JvmStatic
    @JvmOverloads
    fun inject(target: Any, clazz: Class<*>? = null) = inject2(target, clazz)

    @JvmStatic
    fun injectTarget(target: Any) {
        inject2(target)
    }

    @JvmStatic
    fun navigate2(url: String): Any? {
        RouterLoggerAccessor.logger.i(TAG, "navigate(url = $url)")
        // Query parameters in the URL become route parameters through RouteBuilder's constructor.
        return build2(url).execute()
    }

    @JvmStatic
    fun navigate(url: String): Any? = navigate2(url)

    @JvmStatic
    fun navigate(path: String, vararg params: Pair<*, *>): Any? = navigateWithParams(path, *params)

    @JvmStatic
    fun navigateWithParams(path: String, vararg params: Pair<*, *>): Any? {
        RouterLoggerAccessor.logger.i(TAG, "navigate(path = $path, params = ${params.joinToString(", ")})")
        // Each pair's first element is cast to String, so a non-String key throws
        // ClassCastException. For example, ("id" to 5) becomes Parameter("id", 5).
        return build2(path).addParameters(params.map { Parameter(it.first as String, it.second) }).execute()
    }
    // subscription feature
    @JvmStatic
    fun subscribe(topic: String, channel: Dispatcher, init: RecordConsumer): RecordSource {
        return RouterCore.subscribe(topic, channel, init)
    }

    @JvmStatic
    fun publishBoolean(topic: String, key: String, value: Boolean) {
        // For example, publishBoolean("t", "on", true) publishes a new store holding only on=true.
        val data = PropertyStore()
        data.putBoolean(key, value)
        publish(topic, data)
    }

    @JvmStatic
    fun publish(topic: String, data: PropertyStore) {
        RouterCore.publish(topic, data)
    }

    @JvmStatic
    fun configure(block: Config.() -> Unit) {
        // The block receives a new default Config on each call.
        val config = Config()
        block(config)
        applyConfig(config)
    }

    @JvmStatic
    fun applyConfig(config: Config) {
        // After setup this only logs a warning; before setup it does nothing.
        if (initState == IS_INITIALIZED) {
            RouterLoggerAccessor.logger.w(TAG, "setConfig : initialize already completed, this config will not take any effect")
        }
    }

    // region logging
    private object ConsumerNameMapper : (ConsumerInfo) -> CharSequence {
        /**
         * Used by initialize3's log line to print each consumer by its simple class name.
         */
        override fun invoke(it: ConsumerInfo): CharSequence = it.getConsumerClass().simpleName
    }

    // endregion

    // region router core interface
    private val consumers: List<ConsumerInfo>
        get() = RouterCore.registry.getGroups()

    private var contextRef: WeakReference<Context>? = null
    // endregion

    // region injector infterface
    private val injections: List<InjectionInfo<*>>
        get() = RouterCore.registry.getAllServices()

    /**
     * For example, originKey("id") returns "id_origin".
     */
    @JvmStatic
    fun originKey(key: String) = "${key}_origin"

    @JvmStatic
    fun destroy() {
        // Only drops the context reference; initState stays initialized, so a later initialize3
        // will not run setup again.
        contextRef = null
    }

    private object InjectionNameMapper : (InjectionInfo<*>) -> CharSequence {
        /**
         * Used by initialize3's log line to print each injection by its simple class name.
         */
        override fun invoke(it: InjectionInfo<*>): CharSequence = it.getInjectionClass().simpleName
    }

    private const val IS_UNINITIALIZED = 0
    private const val IS_INITIALIZED = 1

    private val routers: List<RouteInfo>
        get() = RouterCore.registry.getAllRoutes()

    // endregion
}
