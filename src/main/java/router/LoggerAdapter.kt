/*
 * Adapts an app.logging.Logger to the app.util4.Logger interface by forwarding each one-letter
 * level call, with its tag and message, to the matching named method.
 */
package router

import app.util4.Logger

class LoggerAdapter(
    private var impl: app.logging.Logger
) : Logger {
    override fun d(TAG: String, msg: String) {
        impl.debug(TAG, msg)
    }

    override fun e(TAG: String, msg: String) {
        impl.error(TAG, msg)
    }

    override fun i(TAG: String, msg: String) {
        impl.info(TAG, msg)
    }

    override fun v(TAG: String, msg: String) {
        impl.verbose(TAG, msg)
    }

    override fun w(TAG: String, msg: String) {
        impl.warn(TAG, msg)
    }
}
