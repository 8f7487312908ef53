package ui.host

/**
 * Registry of callbacks that receive a boolean state and an extra value.
 */
interface CallbackRegistry {
    /**
     * Register a callback.
     */
    fun addCallback(callback: (Boolean, Any?) -> Unit)

    /**
     * Remove a previously registered callback.
     */
    fun removeCallback(callback: (Boolean, Any?) -> Unit)
}
