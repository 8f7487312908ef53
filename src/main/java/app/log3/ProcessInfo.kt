/*
 * Finds the name of the running process and whether it is the app's main process, and keeps both
 * once a lookup succeeds. Both getters call initialize lazily, and the object's own init calls it
 * once. initialize is synchronized. It marks the object initialized only when it reads a non-blank
 * name and LogConfig supplies a context. Until then, each getter retries the lookup and returns
 * the current values: an empty name and false.
 */
package app.log3

import android.app.Application
import android.os.Build
import app.logging.LogConfig
import app.logging.LoggerProvider
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException

object ProcessInfo {
   private val logTag = ProcessInfo::class.java.simpleName

    private var processName = ""
    private var isMainProcess = false

    /**
     * Volatile, so that the unsynchronized checks in the getters see the flag written inside the
     * synchronized initialize.
     */
    @Volatile
    private var initialized = false

    init {
        initialize()
    }

    private fun readProcessName(): String? {
        // From API 28 the framework reports the name directly. Older versions read the process
        // command line from procfs instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName()
        }

        var processName = ""
        var bufferedReader: BufferedReader? = null
        try {
            val pid = android.os.Process.myPid()
            bufferedReader = BufferedReader(FileReader("/proc/$pid/cmdline"))
            processName = bufferedReader.readLine()
            if (!processName.isBlank()) {
                // The cmdline file ends the name with NUL characters. Trimming every character up
                // to ' ' strips them along with whitespace.
                processName = processName.trim { it <= ' ' }
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        } finally {
            try {
                bufferedReader?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return processName
    }

    /**
     * 返回进程名
     */
    fun getProcessName(): String {
        if (initialized.not()) {
            initialize()
        }
        return processName
    }

    /**
     * 初始化进程信息
     */
    @Synchronized
    fun initialize() {
        LoggerProvider.logger.info(logTag, "initialized()")

        if (initialized) {
            LoggerProvider.logger.debug(logTag, "initialize :: already initialized, skipped")
            return
        }

        processName = readProcessName() ?: ""
        LoggerProvider.logger.debug(logTag, "initialize :: processName = $processName")

        if (!processName.isBlank()) {
            LogConfig.getContext()?.let {
                // The main process is the one whose name equals the package name exactly. Any
                // other name counts as non-main.
                isMainProcess = it.packageName == processName
                LoggerProvider.logger.debug(logTag, "initialize :: isMainProcess = $isMainProcess")
                // This is the only place the flag is set. If the context is null here, the next
                // getter call runs the whole lookup again.
                initialized = true
            }

        }
    }

    /**
     * 返回当前进程是否为主进程
     */
    fun checkMainProcess(): Boolean {
        if (initialized.not()) {
            initialize()
        }
        return isMainProcess
    }
}
