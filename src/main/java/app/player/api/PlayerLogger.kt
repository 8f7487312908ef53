/*
 * Logging sink with debug and info levels plus an error level that takes a Throwable.
 */
package app.player.api

interface PlayerLogger {
    fun d(tag: String?, msg: String?)
    fun i(tag: String?, msg: String?)
    fun logError(tag: String?, msg: String?, tr: Throwable?)
}
