/*
 * Builds per-service paths under the app's private files directory, so for service "chat" the log
 * file is filesDir/service/chat/log.
 */
package app.logfile

import android.content.Context

import java.io.File

object LogFiles {

    @JvmStatic
    fun getLogFile(context: Context, service: String): File {
        return File(getServiceDir(context, service), "log")
    }

    @JvmStatic
    fun getServiceDir(context: Context, service: String): File {
        return File(context.filesDir, "service/$service")
    }
}
