/*
 * Pairs a lifecycle step with the elapsed-realtime moment it happened. Equality and hashing use
 * both fields, so records of the same op at different times stay distinct in a set.
 */
package app.lifecycle

class OpRecord(val op: LifecycleOp, val at: Long) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OpRecord) return false
        if (op != other.op) return false
        return at == other.at
    }

    override fun hashCode(): Int {
        var result = op.hashCode()
        result = 31 * result + at.hashCode()
        return result
    }

    override fun toString(): String {
        return "OpRecord(op=$op, at=$at)"
    }

    companion object {

        /**
         * Shared placeholder meaning no op yet, used as an activity's initial lastOp.
         */
        @JvmField
        val EMPTY = OpRecord(LifecycleOp.NONE, 0L)

        fun getEmpty(): OpRecord = EMPTY
    }

}
