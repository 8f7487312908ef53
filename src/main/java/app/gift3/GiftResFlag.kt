/*
 * Holds a process-wide flag that stays false until setEnabled assigns it.
 */
package app.gift3

/**
 * 功能开关，默认关闭
 */
object GiftResFlag {
    var enabled = false
        /**
         * The renamed setter avoids a JVM clash with setEnabled.
         */
        @JvmName("assignEnabled") set

    fun isEnabled(): Boolean = enabled

    fun setEnabled(value: Boolean) {
        enabled = value
    }
}
