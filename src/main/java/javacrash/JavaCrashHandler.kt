/*
 * Use the shared instance: init stores the process details, record limits and uploader, installs
 * the handler as the process default and keeps the handler it found. On a crash, a record is
 * written when dumping is on and a directory is set, its path and the exception text go to the
 * uploader, and the exception then goes to the kept handler, also when writing threw an Exception.
 */
package javacrash

import app.nativeload.CrashListener
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Catches uncaught Java exceptions: writes a ".java.xcrash" record into the tombstone directory,
 * hands its path to the uploader, then passes the exception on to the handler it replaced.
 */
class JavaCrashHandler private constructor() : Thread.UncaughtExceptionHandler {

    private var pid = 0
    private var processName: String? = null
    private var packageName: String? = null
    private var tombstoneDir: String = ""
    private var dumpEnabled = true
    /**
     * Defaults until init: at most 50 stack lines of 200 characters each.
     */
    private var maxStackLines = 50
    private var maxStackChars = 200
    private var uploader: CrashListener? = null
    private var previous: Thread.UncaughtExceptionHandler? = null

    fun init(
        pid: Int, processName: String?, packageName: String?, logDir: String, tombstoneDir: String,
        dumpEnabled: Boolean, maxStackLines: Int, nativeCrashEnabled: Int, maxStackChars: Int,
        logcatEnabled: Boolean, anrEnabled: Boolean, javaOnlyEnabled: Boolean, extraCount: Int,
        extraFiles: Array<String>, uploader: CrashListener
    ) {
        this.pid = pid
        this.processName = processName
        this.packageName = packageName
        this.tombstoneDir = tombstoneDir
        this.dumpEnabled = dumpEnabled
        this.maxStackLines = maxStackLines
        this.maxStackChars = maxStackChars
        this.uploader = uploader
        val current = Thread.getDefaultUncaughtExceptionHandler()
        // The identity check stops a repeated init from keeping this handler as previous, which
        // would make a crash call it again without end.
        if (current !== this) {
            previous = current
            Thread.setDefaultUncaughtExceptionHandler(this)
        }
    }

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        try {
            val record = if (dumpEnabled) writeRecord(thread, throwable) else null
            if (record != null) {
                uploader?.onCrash(record.absolutePath, throwable.toString())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        previous?.uncaughtException(thread, throwable)
    }

    internal fun writeRecord(thread: Thread, throwable: Throwable): File? {
        // With no directory set there is no record and no upload.
        if (tombstoneDir.isEmpty()) return null
        val dir = File(tombstoneDir)
        if (!dir.exists() && !dir.mkdirs()) return null
        val now = System.currentTimeMillis()
        // With time 1234 and process "app" the name is tombstone_1234_app.java.xcrash; a null
        // process name puts the pid there.
        val file = File(dir, "tombstone_${now}_${processName ?: pid}.java.xcrash")
        // Blank lines are dropped before counting: an 80-line trace keeps its first 50 nonblank
        // lines by default, each cut to 200 characters.
        val stack = throwable.stackTraceToString().lines()
            .filter { it.isNotBlank() }
            .take(maxStackLines)
            .joinToString("\n") { it.take(maxStackChars) }
        file.writeText(
            "Tombstone maker: MiCrash\n" +
                    "Crash type: java\n" +
                    "Crash time: ${SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(Date(now))}\n" +
                    "app_id: ${packageName.orEmpty()}\n" +
                    "pid: $pid\n" +
                    "process: ${processName.orEmpty()}\n" +
                    "thread: ${thread.name}\n" +
                    "\n" +
                    "java_stack:\n$stack\n\n"
        )
        return file
    }

    companion object {
        @JvmStatic
        val instance = JavaCrashHandler()
    }
}
