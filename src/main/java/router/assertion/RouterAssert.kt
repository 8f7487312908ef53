/*
 * Assertion helpers: a failure throws AssertionError once RouterCore is initialized, and before
 * that it is only logged through the router logger.
 */
package router.assertion

import router.RouterCore
import router.RouterLoggerAccessor

object RouterAssert {
    const val TAG = "Router-Assertion"

    /**
     * onFail is evaluated only when the values differ, so the message is built only on failure.
     */
    fun assertEquals(actual: Any?, expected: Any?, onFail: () -> String) {
        if (actual != expected) {
            val msg = "assertion error, ${onFail()}"
            if (RouterCore.isInitialized) {
                throw AssertionError(msg)
            } else {
                RouterLoggerAccessor.logger.e(TAG, msg)
            }
        }
    }

    fun assertNotNull(any: Any?, message: String) {
        assertEquals(true, any != null) { "variable should not be null, $message" }
    }

    fun assertNotEmpty(str: String?, message: String) {
        assertEquals(true, !str.isNullOrBlank()) { "string is empty, $message" }
    }
}
