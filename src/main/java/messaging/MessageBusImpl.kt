/*
 * Keeps subscriptions in a concurrent queue and delivers records on its own cached thread pool.
 * subscribe wraps the consumer in a RecordPipeline keyed by topic and queues it. publish logs the
 * record, then on a pool thread hands it to each queued source whose id equals the topic. A
 * RecordPipeline is removed before it receives the record, so it is served by one publish at most.
 */
package messaging

import records.RecordPipeline
import records.RecordSource
import router.RouterLoggerAccessorAlt
import util.properties.PropertyStore
import records.RecordConsumer
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class MessageBusImpl : MessageBus() {

    companion object


    private val TAG: String = MessageBusImpl::class.java.simpleName

    private val consumers: ConcurrentLinkedQueue<RecordSource> = ConcurrentLinkedQueue()

    /**
     * This pool is separate from Dispatcher.THREAD_POOL, and publish returns before any consumer
     * runs.
     */
    private val executor: ExecutorService = Executors.newCachedThreadPool()


    private fun notifyConsumers(topic: String, record: PropertyStore) {


        // filter copies the matches into a list first, so removing from the queue during forEach
        // does not disturb the loop.
        consumers.filter { topic == it.id }
                .forEach {

                    // pipelines are dropped once they have received a record
                    if (it is RecordPipeline) {

                        // remove returns false when another publish thread has already taken this
                        // pipeline. Skipping it then keeps the pipeline from receiving a second
                        // record.
                        if (!consumers.remove(it)) return@forEach
                    }

                    it.accept(record)
                }
    }

    override fun publish(topic: String, record: PropertyStore) {

        RouterLoggerAccessorAlt.logger.i(TAG, "consume :: topic = $topic, record = $record")

        executor.execute { notifyConsumers(topic, record) }
    }

    override fun subscribe(topic: String, channel: Dispatcher, consumable: RecordConsumer): RecordSource {

        val pipeline = RecordPipeline()
                .apply {

                    setId(topic)
                    setChannel(channel)
                    setConsumer(consumable)

                }

        consumers.add(pipeline)
        
        return pipeline
    }

}
