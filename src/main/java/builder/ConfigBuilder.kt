package builder

/**
 * A configuration built in two steps: setup() prepares it, build() tells whether it was prepared.
 */
class ConfigBuilder {
    private var prepared = false

    fun setup(): ConfigBuilder {
        prepared = true
        return this
    }

    fun build(): Boolean = prepared
}
