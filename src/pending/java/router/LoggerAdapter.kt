package router

import app.util4.Logger

/**
 * Passes every log level through unchanged, so RouterCore can log through app.util4.Logger into a
 * logging.Logger.
 */
class LoggerAdapter(
    private var impl: logging.Logger
) : Logger {
    override fun d(TAG: String, msg: String) {
        impl.d(TAG, msg)
    }

    override fun e(TAG: String, msg: String) {
        impl.e(TAG, msg)
    }

    override fun i(TAG: String, msg: String) {
        impl.i(TAG, msg)
    }

    override fun v(TAG: String, msg: String) {
        impl.v(TAG, msg)
    }

    override fun w(TAG: String, msg: String) {
        impl.w(TAG, msg)
    }
}
