/*
 * Sends Koin's log output to Android's Log under one fixed tag, dropping messages below the
 * configured level and every DEBUG message; INFO goes to Log.i and every other level to Log.e.
 */
package app.branoro

import android.util.Log
import org.koin.core.logger.Level
import org.koin.core.logger.Logger

class AndroidKoinLogger(level: Level) : Logger(level) {

    override fun log(level: Level, msg: String) {
        if (this.level <= level) {
            printLog(msg, level)
        }
    }

    fun printLog(msg: String, level: Level) {
        when (level) {
            Level.DEBUG -> {
                // debug messages are not printed
            }

            Level.INFO -> Log.i(tag, msg)
            Level.ERROR -> Log.e(tag, msg)

            else -> Log.e(tag, msg)
        }
    }

    companion object {

        private const val tag = "[Koin]"
    }

}
