/*
 * Wraps a string as a ValueHolder whose equality, hash and toString all come from that string, so
 * two Names with the same text are interchangeable as keys.
 */
package app.names

class Name(override val value: String) : ValueHolder {
    override fun toString(): String {
        return value
    }

    override fun equals(other: Any?): Boolean {
        return this === other || other is Name && value == other.value
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }
}
