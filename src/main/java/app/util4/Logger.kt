package app.util4

/**
 * Logging sink with one method per level, verbose through error.
 */
interface Logger {

    fun v(TAG: String, msg: String)

    fun d(TAG: String, msg: String)

    fun i(TAG: String, msg: String)

    fun w(TAG: String, msg: String)

    fun e(TAG: String, msg: String)
    
}
