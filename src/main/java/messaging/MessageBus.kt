/*
 * A contract for a topic bus: publish sends a record to a topic, and subscribe registers a
 * consumer and returns its RecordSource.
 */
package messaging

import records.RecordConsumer
import records.RecordSource
import util.properties.PropertyStore

abstract class MessageBus {

    abstract fun publish(topic: String, record: PropertyStore)

    abstract fun subscribe(tag: String, channel: Dispatcher, consumable: RecordConsumer): RecordSource
}
