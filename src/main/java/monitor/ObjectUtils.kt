/*
 * configure stores its settings in companion fields that start reads later, so configure must run
 * first: while no record directory is set, start returns at once. start hands the work to a daemon
 * thread that waits the configured timeout, then trims java and native records separately, each
 * kind matched by its file suffix. appendText does not use these settings and is reached through
 * the shared instance.
 */
package monitor

import java.io.File
import java.io.FileWriter

/**
 * Keeps the crash record directory: appends text to records, and on start removes the oldest
 * java and native records beyond their limits.
 */
class ObjectUtils private constructor() {

    fun appendText(path: String?, text: String): Boolean {
        if (path.isNullOrEmpty()) return false
        return try {
            // Append mode keeps earlier content, and use closes the writer even when write throws;
            // any failure gives false.
            FileWriter(path, true).use { it.write(text) }
            true
        } catch (e: Exception) {
            false
        }
    }

    companion object {
        @JvmStatic
        val instance = ObjectUtils()

        private var recordDir: String? = null
        private var maxJavaRecords = 10
        private var maxNativeRecords = 10
        private var delayMillis = 0L

        @JvmStatic
        fun configure(
            recordDir: String, maxRecords: Int, maxNativeRecords: Int, maxThreads: Int,
            logLimit: Int, bufferSize: Int, timeout: Int
        ) {
            this.recordDir = recordDir
            this.maxJavaRecords = maxRecords
            this.maxNativeRecords = maxNativeRecords
            this.delayMillis = timeout.toLong()
        }

        @JvmStatic
        fun start() {
            val dir = recordDir?.takeIf { it.isNotEmpty() } ?: return
            Thread({
                try {
                    Thread.sleep(delayMillis)
                } catch (e: InterruptedException) {
                    return@Thread
                }
                trim(File(dir), ".java.xcrash", maxJavaRecords)
                trim(File(dir), ".native.xcrash", maxNativeRecords)
            }, "crash-records").apply { isDaemon = true }.start()
        }

        private fun trim(dir: File, suffix: String, keep: Int) {
            val records = dir.listFiles { file -> file.name.endsWith(suffix) } ?: return
            // Sorted newest first, so drop keeps the most recent; e.g. 12 records with a limit of
            // 10 delete the 2 oldest, and a negative limit keeps none.
            records.sortedByDescending { it.lastModified() }.drop(keep.coerceAtLeast(0)).forEach { it.delete() }
        }
    }
}
