package records

import messaging.Dispatcher
import util.properties.PropertyStore

/**
 * Passes a given record to a consumer via a channel.
 *
 */
open class RecordDispatcher : RecordSource {

    override var id: String? = null

    /**
     * Set to a non-null value (to receive records).
     */
    var consumer: RecordConsumer? = null

    /**
     * Defaults to <code>Dispatcher.IMMEDIATE</code>.
     */
    var channel: Dispatcher = Dispatcher.IMMEDIATE

    /**
     * With no consumer set, the record is dropped silently. The consumer is read when the channel
     * runs the task, not when accept is called.
     */
    override fun accept(record: PropertyStore) {
        channel.execute { consumer?.accept(record) }
    }
}
