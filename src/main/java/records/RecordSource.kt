package records

/**
 * A source is also a consumer; records pushed into it are expected to be forwarded on.
 */
interface RecordSource : RecordConsumer {

    /**
     * Returns a descriptor for this source.
     */
    val id: String?
}
