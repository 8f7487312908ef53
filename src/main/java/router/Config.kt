/*
 * Holds the router's debug flag as a cloneable value; equality, hash and text form all depend on
 * that single flag.
 */
package router

class Config(
    var debug: Boolean = false
) : Cloneable {
    public override fun clone(): Config {
        // A shallow field copy, which is a full copy here because the only field is a Boolean.
        return super.clone() as Config
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Config) return false
        return debug == other.debug
    }

    override fun hashCode(): Int {
        return if (debug) 1 else 0
    }

    override fun toString(): String {
        return "Config(debug=$debug)"
    }
}
