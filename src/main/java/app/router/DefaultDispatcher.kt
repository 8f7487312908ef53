/*
 * Routes each ApiCall to one registered consumer and returns that consumer's result. dispatch
 * checks that the route path is not empty, looks up the route info through the loader, and stores
 * it on the route. It then hands off to dispatchToConsumer, which runs the interceptor chain and
 * publishes a "route" event carrying the path. Consumers are kept in one list that is sorted
 * lazily: adding a consumer clears a flag, and the next getConsumers call re-sorts the list by
 * descending priority under a lock. The first consumer in that order whose match accepts the call
 * consumes it.
 */
package app.router

import app.interceptor.CallInterceptor
import app.route.CallConsumer
import app.router2.Router
import router.assertion.RouterAssert
import apicall.ApiCall
import messaging.MessageBus
import route.Route
import router.RouterLoggerAccessorAlt
import router2.RouteInfo
import util.properties.PropertyStore
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

open class DefaultDispatcher(
    private val loader: Router,
    private val interceptorChain: CallInterceptor,
    private val routeHub: MessageBus
) : Dispatcher() {

    private val tag: String = DefaultDispatcher::class.java.simpleName

    private val executor : ExecutorService = Executors.newCachedThreadPool()
    /**
     * The order of this list decides which consumer wins a call; each sort replaces it with a new
     * sorted copy.
     */
    private var consumers : MutableList<CallConsumer> = mutableListOf()
    /**
     * Double-checked flag so the list is sorted once after each change, on the next getConsumers call.
     */
    private val consumersSorted = AtomicBoolean(false)
    /**
     * Guards the sort so that only one thread rebuilds the list at a time.
     */
    private val lock : Any = Any()

    override fun addConsumers(consumers: Collection<CallConsumer>) {
        val logger = RouterLoggerAccessorAlt.logger
        logger.info(tag,"addAllConsumer = ${consumers.joinToString { it::class.java.simpleName }}")
        consumers.forEach {
            this.consumers.add(it)
        }
        // Clearing the flag makes the next getConsumers call re-sort, so the new consumers take
        // their place by priority.
        consumersSorted.set(false)
    }
    override fun addConsumer(consumer: CallConsumer) {
        this.consumers.add(consumer)
        consumersSorted.set(false)
    }

    override fun <T> dispatch(call: ApiCall<T>) : T {
        val route = call.route

        val logger = RouterLoggerAccessorAlt.logger
        logger.info(tag,"dispatch :: dispatching : route = $route")

        RouterAssert.assertNotEmpty(route?.path, "route path should not be empty")
        // The resolved info is written onto the route itself, so consumers read it from
        // call.route; a null route skips this step.
        route?.info = resolveRouteMeta(route)
        return dispatchToConsumer(call)
    }

    open fun getConsumers() : List<CallConsumer> {
        if (!consumersSorted.get()) {
            synchronized(lock) {
                // Checked again inside the lock because another thread may have finished the sort
                // while this one waited.
                if (!consumersSorted.get()) {
                    val logger = RouterLoggerAccessorAlt.logger
                    logger.info(tag,"getConsumers :: sorting list")
                    consumers = consumers.sortedWith(PriorityComparator()).toMutableList()
                    consumersSorted.set(true)
                }
            }
        }
        return consumers
    }

    private class PriorityComparator : Comparator<CallConsumer> {
        override fun compare(left: CallConsumer?, right: CallConsumer?): Int {
            // Right is compared before left, so the order is descending: priorities 0 and 5 sort
            // as 5, then 0. A null consumer or priority counts as lowest and goes last. Because
            // sortedWith is stable, equal priorities keep their insertion order.
            return compareValues(right?.getPriority(), left?.getPriority())
        }
    }

    fun resolveRouteMeta(route: Route): RouteInfo? {
        // A route with a null path yields null info without calling the loader.
        val metas = route.path?.let { loader.getRoute2(it) }
        return metas
    }

    open fun <T> dispatchToConsumer(call: ApiCall<T>) : T {
        interceptorChain.intercept(call)
        val props = PropertyStore()
        props.putString("path", call.route?.path ?: "")
        // The event is published before any consumer is chosen, so listeners see the path even
        // when no consumer matches.
        routeHub.publish("route", props)

        // find the first matching consumer and let it consume the call
        val filterConsumer = getConsumers().firstOrNull { it.match(call) }

        RouterAssert.assertNotNull(filterConsumer, "consumer should not be null!")
        // The consumer returns Any?, and that value is cast to the caller's T without a check.
        return filterConsumer?.consume(call) as T
    }
}
