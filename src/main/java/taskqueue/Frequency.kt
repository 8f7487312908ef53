package taskqueue

/**
 * The least time between the starts of two tasks of one queue.
 */
class Frequency(val intervalMillis: Long) {

    init {
        require(intervalMillis >= 0) { "intervalMillis must not be negative: $intervalMillis" }
    }

    companion object {
        @JvmField
        val ZERO = Frequency(0)
    }
}
