package app.log

import android.util.Log
import app.logging.Logger2

object ConsoleHelper {
    @JvmStatic
    fun i(tag: String, msg: String?) = Logger2.info(tag, msg)

    /** A given throwable's stack trace follows the message. */
    @JvmStatic
    fun d(tag: String, msg: String? = null, throwable: Throwable? = null) =
        Logger2.debug(tag, if (throwable == null) msg else "$msg ${Log.getStackTraceString(throwable)}")
}
