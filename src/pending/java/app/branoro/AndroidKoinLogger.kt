package app.branoro

import android.util.Log

class AndroidKoinLogger(level: c40.b) : c40.c(level) {

    override fun h(level: c40.b, msg: String) {
        // Levels are compared by enum order, so only messages at or above the configured level
        // reach printLog.
        if (e() <= level) {
            printLog(msg, level)
        }
    }

    fun printLog(msg: String, level: c40.b) {
        // Any level other than DEBUG and INFO, including ones added later, goes to the error log.
        when (level) {
            c40.b.DEBUG -> {
                // debug messages are not printed
            }

            c40.b.INFO -> Log.i(tag, msg)
            c40.b.ERROR -> Log.e(tag, msg)

            else -> Log.e(tag, msg)
        }
    }

    companion object {

        private const val tag = "[Koin]"
    }

}
