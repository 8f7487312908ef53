/*
 * Decides whether the app runs in its main process by comparing the current process name with the
 * package name. The name comes from the platform API on Android P and later, and otherwise from
 * the first line of /proc/<pid>/cmdline. isMainProcess logs that name and treats a blank name as
 * not the main process.
 */
package app.util2

import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import app.apm.ApmLoggers
import java.io.BufferedReader
import java.io.FileReader

object MainProcessChecker {

    private val TAG: String = MainProcessChecker::class.java.simpleName

    fun currentProcessName(): String {
        var processName = ""
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            processName = Application.getProcessName()
        } else {
            // 低版本从 /proc/<pid>/cmdline 读取进程名
            try {
                val reader = BufferedReader(FileReader("/proc/" + Process.myPid() + "/cmdline"))
                reader.use {
                    processName = reader.readLine()
                    if (!processName.isBlank()) {
                        processName = processName.trim { it <= ' ' }
                    }
                }
            } catch (throwable: Throwable) {
                // On failure the name stays empty, which isMainProcess reports as not the main
                // process.
                throwable.printStackTrace()
            }

        }
        return processName
    }

    fun isMainProcess(context: Context): Boolean {
        val processName = currentProcessName() ?: ""
        ApmLoggers.getLogger().debug(TAG, "isMainProcess :: processName = $processName")
        return if (processName.isBlank()) {
            false
        } else {
            // Only an exact match counts, so a secondary process named like "<package>:push"
            // returns false.
            context.packageName == processName
        }
    }

}
