/*
 * Internal engine behind Router: owns the route registry, the message bus, the dispatcher and the
 * injector. init must run once, after logger and variableInjector are set. It loads module
 * metadata into the registry and builds the dispatcher and injector. dispatch and inject3 use
 * lateinit properties that exist only after that. build3 attaches RouteResolver so that a
 * builder's execute turns its Route into an ApiCall handed to the dispatcher.
 */
package router

import apicall.ApiCall
import app.injection.InjectorBase
import app.injection.RouterInjector
import app.interceptor.CallInterceptor
import app.interceptor.CallInterceptorChain
import app.route.CallConsumer
import app.router.DefaultDispatcher
import app.router.Dispatcher
import app.router2.RouterImpl
import app.util4.LogPrinter
import app.util4.Logger
import core.module.AppModuleManager
import messaging.MessageBus
import messaging.MessageBusImpl
import records.RecordConsumer
import records.RecordSource
import route.Route
import util.properties.PropertyStore
import variable.lookup.VariableProvider

internal object RouterCore {

    private val TAG: String = RouterCore::class.java.simpleName
    var isInitialized = false
        private set
    /**
     * The same instance serves publish and subscribe and is passed to the dispatcher.
     */
    private val channelManager: MessageBus = MessageBusImpl()
    val registry: app.router2.Router = RouterImpl()
    private lateinit var dispatcher: Dispatcher
    private var serializer: CallInterceptor = CallInterceptorChain()
    private lateinit var injectionManager: InjectorBase
    var logger: Logger = LogPrinter()
    lateinit var variableInjector: VariableProvider

    fun publish(topic: String, record: PropertyStore) {
        channelManager.publish(topic, record)
    }

    fun <T : RouteBuilder> build3(builder: T): T {
        logger.d(TAG, "build()")

        builder.setInitializer(RouteResolver)

        return builder
    }

    fun init(defaultConsumer: CallConsumer) {
        val amm = AppModuleManager
        // Module metadata must be initialized before getMeta is read for registration below.
        amm.initialize()

        setDefaultConsumer(defaultConsumer)

        amm.getMeta().let { registry.register(it) }

        dispatcher = DefaultDispatcher(registry, serializer, channelManager)
        // Consumers are created from registry groups, so the registration above must come first;
        // the default consumer is added after them.
        dispatcher.addConsumers(registry.getGroups().map { it.createConsumer() })
        dispatcher.addConsumer(defaultConsumer)

        injectionManager = RouterInjector(registry)
        // Reads the lateinit variableInjector; if Router never set it, this throws
        // UninitializedPropertyAccessException.
        injectionManager.loader = variableInjector
        isInitialized = true
    }

    fun inject3(target: Any, clazz: Class<*>?) {
        logger.d(TAG, "inject(target)")
        injectionManager.inject(target, clazz)
    }

    /**
     * One shared instance; every builder passed through build3 gets this same resolver.
     */
    object RouteResolver : (Route) -> Any? {
        override operator fun invoke(route: Route): Any? {
            return dispatch(route)
        }
    }

    private fun dispatch(route: Route): Any? {
        return dispatcher.dispatch(ApiCall.create(route))
    }

    private fun setDefaultConsumer(defaultConsumer: CallConsumer) {
        // the consumer is registered with the dispatcher in init()
    }

    // region messaging acl components
    fun subscribe(topic: String, channel: messaging.Dispatcher, init: RecordConsumer): RecordSource {
        return channelManager.subscribe(topic, channel, init)
    }
    // endregion

}
