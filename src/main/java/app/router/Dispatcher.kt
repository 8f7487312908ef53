/*
 * Declares the dispatch contract: route one call to a result, and register consumers.
 */
package app.router

import app.route.CallConsumer
import apicall.ApiCall

abstract class Dispatcher {

    abstract fun <T> dispatch(call: ApiCall<T>) : T

    abstract fun addConsumer(consumer: CallConsumer)

    abstract fun addConsumers(consumers: Collection<CallConsumer>)
}
