/*
 * Turns a crash report into an asynchronous upload through the APM SDK, then removes or renames
 * the local log. onCrash reads the report fields and keeps only a fixed set of keys in their read
 * order. It also pulls member_id and code_tag into the common data. Only a successful upload
 * triggers deleteLogAfterUpload. Exceptions in both methods are caught and logged, so a bad report
 * does not propagate out of the listener.
 */
package app.crash

import app.apm.ApmSdk
import app.nativeload.CrashListener
import crash.CrashReporter
import app.logging.LoggerProvider
import crash.report.CrashReportFields
import java.io.File

open class CrashUploader : CrashListener {
    private val logTag: String = CrashUploader::class.java.simpleName

    private val crashAppId: String = "demo-crash-android"
    private val appName: String = "demo-android"

    /**
     * 上传完成后删除日志文件，或按配置改名保留
     */
    private fun deleteLogAfterUpload(path: String?) {
        if (path == null) {
            return
        }
        try {
            // When rename is configured, the log stays in the same directory under an underscore
            // prefix, so crash.log becomes _crash.log.
            if (CrashReporter.config.shouldRenameInsteadOfDelete()) {
                val log = File(path)
                val reportDir = log.parentFile
                var newName = "_" + log.name
                var newFile = File(reportDir, newName)
                log.renameTo(newFile)
                LoggerProvider.logger
                    .v(logTag, "onDeleteLogAfterUpload :: rename to " + newFile.absolutePath)
            } else {
                val file = File(path)
                // Only the delete path checks that the file exists first.
                if (file.exists()) {
                    file.delete()
                    LoggerProvider.logger.verbose(logTag, "onDeleteLogAfterUpload :: path = $path")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCrash(path: String?, crashExceptionLog: String?) {
        try {
            val logs = CrashReportFields.readReport(path, crashExceptionLog)

            // Only these keys reach the upload; any other key in the report is dropped.
            val fields = listOf(
                "crash_type",
                "record_time",
                "record_time",
                "start_at",
                "rooted",
                "foreground",
                "reason",
                "java_stack",
                "native_stack",
                "backtrace",
                "signal",
                "code",
                "instance_id",
                "currentPage"
            )
            // LinkedHashMap keeps the report's key order in the uploaded map.
            val filterCrash: MutableMap<String, String> = LinkedHashMap()
            for ((key, value) in logs) {
                if (fields.contains(key) == true) {
                    filterCrash[key] = value
                }
            }
            // A missing member_id or code_tag is sent as an empty string rather than omitted.
            val commonData = mapOf(
                "member_id" to (logs["member_id"] ?: ""),
                "code_tag" to (logs["code_tag"] ?: "")
            )
            LoggerProvider.logger.info(logTag, "onCrash :: uploading : file = $path, commonData = $commonData")
            ApmSdk.getUploader().uploadAsync(
                appName,
                crashAppId,
                filterCrash,
                emptyMap(),
                commonData
            ) { success ->
                if (success) {
                    // Only a confirmed upload removes the log, so after a failed upload it stays
                    // on disk.
                    LoggerProvider.logger.debug(logTag, "onCrash :: upload success : file = $path")
                    deleteLogAfterUpload(path)
                } else {
                    LoggerProvider.logger.error(logTag, "onCrash :: upload failed : file = $path")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LoggerProvider.logger.exception(logTag, e, "onCrash :: upload exception")
        }
    }
}
