/*
 * The five one-letter level methods are abstract and the long-named ones delegate to them by
 * default, so an implementation needs only v, d, i, w and e.
 */
package app.util4

interface Logger {

    fun v(TAG: String, msg: String)

    fun d(TAG: String, msg: String)

    fun i(TAG: String, msg: String)

    fun w(TAG: String, msg: String)

    fun e(TAG: String, msg: String)

    fun verbose(TAG: String, msg: String) = v(TAG, msg)

    fun info(TAG: String, msg: String) = i(TAG, msg)

    fun debug(TAG: String, msg: String) = d(TAG, msg)

    fun warn(TAG: String, msg: String) = w(TAG, msg)

    fun error(TAG: String, msg: String) = e(TAG, msg)
}
