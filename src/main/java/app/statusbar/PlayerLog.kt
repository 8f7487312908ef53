/*
 * Sends the player's debug, info and error messages through one PlayerLogger, which here is the
 * platform log.
 */
package app.statusbar

import android.util.Log
import app.player.api.PlayerLogger

/**
 * The video player's log.
 */
object PlayerLog {

    private val logger: PlayerLogger = Default()

    fun debug(tag: String?, msg: String?) = logger.d(tag, msg)

    fun log(tag: String?, msg: String?) = logger.i(tag, msg)

    fun error(tag: String?, msg: String?, tr: Throwable?) = logger.logError(tag, msg, tr)

    /**
     * Writes to the platform log.
     */
    class Default : PlayerLogger {
        override fun d(tag: String?, msg: String?) {
            // A null message is logged as empty text rather than being passed on as null.
            Log.d(tag, msg ?: "")
        }

        override fun i(tag: String?, msg: String?) {
            Log.i(tag, msg ?: "")
        }

        override fun logError(tag: String?, msg: String?, tr: Throwable?) {
            Log.e(tag, msg, tr)
        }
    }
}
