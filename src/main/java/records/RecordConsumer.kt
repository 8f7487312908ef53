package records

import util.properties.PropertyStore

/**
 * Single-method interface, so a Kotlin lambda can be passed wherever a consumer is expected.
 */
fun interface RecordConsumer {

    /**
     * Accepts the given record.
     */
    fun accept(record: PropertyStore)
}
