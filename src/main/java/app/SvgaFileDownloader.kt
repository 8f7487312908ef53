/*
 * Supplies SVGA file downloads by saving each URL into an svga folder under the app's files
 * directory through FileDownloader and then opening the saved file as a stream. resume makes the
 * folder if needed, starts a task whose listener ignores progress events, and calls complete or
 * failure from the completed and error callbacks. The returned function does nothing when invoked.
 */
package app

import app.util.CommonModule
import app.util5.logInfo as printLog
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import com.opensource.svgaplayer.load.download.IFileDownloader
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.net.URL

class SvgaFileDownloader : IFileDownloader {
    private val TAG = SvgaFileDownloader::class.java.simpleName

    private object NoopCompletion : Function0<Unit> {
        override fun invoke() = Unit
    }

    /**
     * Computed once per instance from CommonModule's context, so that context must be available
     * when the downloader is constructed.
     */
    private val cacheDir =
        "${CommonModule.getContext().filesDir?.absolutePath}${File.separator}svga"

    override fun resume(
        url: URL,
        complete: (InputStream) -> Unit,
        failure: (Exception) -> Unit
    ): () -> Unit {
        printLog(TAG, "resume:: url=${url}")

        val cacheDirFile = File(cacheDir)
        if (!cacheDirFile.exists()) {
            cacheDirFile.mkdirs()
        }

        // The second argument to setPath marks cacheDir as a directory, so FileDownloader picks
        // the file name inside it.
        FileDownloader.getImpl().create(url.toString())
            .setPath(cacheDir, true)
            .setListener(object : FileDownloadListener() {

                // Only completed and error act; blockComplete, pause, pending, progress, retry,
                // warn and connected are no-ops.
                override fun blockComplete(task: BaseDownloadTask?) = Unit

                override fun paused(task: BaseDownloadTask, soFar: Int, total: Int) = Unit

                override fun pending(task: BaseDownloadTask, soFar: Int, total: Int) = Unit

                override fun progress(task: BaseDownloadTask, soFar: Int, total: Int) = Unit

                override fun retry(task: BaseDownloadTask?, e: Throwable?, retryTimes: Int, soFar: Int) = Unit

                override fun warn(task: BaseDownloadTask) = Unit

                override fun completed(task: BaseDownloadTask) {
                    printLog(TAG, "completed:: file=${task.targetFilePath}, status=${task.status}")

                    // -3 marks a finished download whose file can be read
                    if (task.status.toInt() == -3) {
                        val file = File(task.targetFilePath)
                        if (file.exists()) {
                            // The stream is opened on the downloaded file and handed to complete,
                            // which receives it open.
                            complete(FileInputStream(file))
                        }
                    } else {
                        // Any other status is reported through failure, wrapping the task's error
                        // cause.
                        failure(Exception(task.errorCause))
                    }
                }

                override fun connected(task: BaseDownloadTask?, etag: String?, isContinue: Boolean, soFar: Int, total: Int) = Unit

                override fun error(task: BaseDownloadTask, e: Throwable) {
                    printLog(TAG, "error:: url=${url}, error=${e.message}")
                    // The library's error is wrapped in a new Exception before it is passed to
                    // failure.
                    failure(Exception(e))
                }
            })
            .start()

        // Returned as the cancel callback; invoking it returns Unit and leaves the started task
        // running.
        return NoopCompletion
    }

}
