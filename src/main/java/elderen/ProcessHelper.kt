/*
 * Runs startup tasks on a shared thread pool and tells whether the current process is the app's
 * main process. It reads the process name from the platform API on Android P and later. On older
 * versions it reads the process name from /proc/<pid>/cmdline instead.
 */
package elderen

import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException
import java.util.concurrent.Executors

/**
 * Five threads are shared by all runInit calls, and any tasks beyond five wait in the pool's
 * queue.
 */
private val executor = Executors.newFixedThreadPool(5)

fun runInit(init: () -> Unit) {
    executor.execute { init() }
}

/**
 * Returns an empty string when reading cmdline fails.
 */
fun getProcessName2(): String {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        return Application.getProcessName()
    }

    var processName = ""
    var reader: BufferedReader? = null
    try {
        val myPid = Process.myPid()
        reader = BufferedReader(FileReader("/proc/$myPid/cmdline"))
        if (!reader.readLine().also { processName = it }.isBlank()) {
            // cmdline ends with NUL characters, which are below ' ' and so are trimmed off here.
            processName = processName.trim { it <= ' ' }
        }
    } catch (throwable: Throwable) {
        throwable.printStackTrace()
    } finally {
        try {
            reader?.close()
        } catch (exception: IOException) {
            exception.printStackTrace()
        }
    }

    return processName

}

/**
 * A secondary process named "pkg:remote" does not equal "pkg", so it returns false, as does a null
 * context.
 */
fun isMainProcess(context: Context?): Boolean {
    return context?.run {
        val processName = getProcessName2()
        val packageName = packageName
        !processName.isBlank() && processName == packageName
    } ?: false
}
