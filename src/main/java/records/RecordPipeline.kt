/*
 * Wraps a RecordDispatcher and exposes setters for its channel, consumer and id. Each accepted
 * record runs as a task on the channel and goes to the consumer set at that moment, so a record
 * whose task runs while no consumer is set is dropped.
 */
package records

import messaging.Dispatcher
import util.properties.PropertyStore

/**
 * Delegates to an instance of {@link RecordDispatcher}.
 *
 */
class RecordPipeline : RecordSource {

    /**
     * Internal delegate.
     */
    private val delegate = RecordDispatcher()

    override fun accept(record: PropertyStore) {
        delegate.accept(record)
    }

    override val id: String?
        get() = delegate.id

    fun setChannel(channel: Dispatcher) {
        delegate.channel = channel
    }

    fun setConsumer(consumable: RecordConsumer) {
        delegate.consumer = consumable
    }

    fun setId(id: String?) {
        delegate.id = id
    }
}
