/*
 * Each download goes through createTask, which creates the directory and sets the target path. A
 * Listener then passes completion and errors on to the caller's DownloadListener. download runs
 * one task; downloadList puts the tasks in a queue set with one shared listener and runs them in
 * order or all at once.
 */
package com.app.business.common.media.download.manager.file

import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadQueueSet
import com.liulishuo.filedownloader.FileDownloadSampleListener
import java.io.File
import com.liulishuo.filedownloader.FileDownloader as Downloader

/**
 * Downloads files into a directory under a given name. An image is saved with a ".png" suffix; any
 * other file keeps the extension of its url.
 */
object FileDownloader {

    /**
     * Only this type value makes createTask add ".png"; any other value keeps the url's extension.
     */
    const val imageType = 0

    private const val FILE_TYPE = 1

    fun fileType(): Int = FILE_TYPE

    abstract class DownloadListener {
        abstract fun onError(task: BaseDownloadTask?, url: String?, code: Int, throwable: Throwable?)

        abstract fun onComplete(task: BaseDownloadTask?, url: String?, file: File)
    }

    fun download(url: String?, destDir: String, saveName: String, type: Int, listener: DownloadListener?) {
        // A null or empty url is reported as an error with code -1, and no task is created.
        if (url.isNullOrEmpty()) {
            listener?.onError(null, url, -1, IllegalArgumentException("empty url"))
            return
        }
        createTask(url, destDir, saveName, type)
            .setListener(Listener(listener))
            .start()
    }

    /**
     * Every list is read at the same index; the downloads run one after another when serial is
     * true, otherwise together.
     */
    fun downloadList(
        urls: List<String>,
        destDirs: List<String>,
        saveNames: List<String>,
        types: List<Int>,
        serial: Boolean,
        listener: DownloadListener?
    ) {
        // Sized by urls: destDirs and saveNames must be at least as long or indexing throws; only
        // a short types list falls back to FILE_TYPE.
        val tasks = urls.indices.map { i ->
            createTask(urls[i], destDirs[i], saveNames[i], types.getOrElse(i) { FILE_TYPE })
        }
        // One listener serves every task, so its callbacks tell the downloads apart by the task or
        // its url.
        val queueSet = FileDownloadQueueSet(Listener(listener))
        if (serial) {
            queueSet.downloadSequentially(tasks)
        } else {
            queueSet.downloadTogether(tasks)
        }
        queueSet.start()
    }

    private fun createTask(url: String, destDir: String, saveName: String, type: Int): BaseDownloadTask {
        // Example: url path "a/b.mp4?x=1" with saveName "v" saves as v.mp4 for a non-image type,
        // and as v.png for imageType.
        val suffix = if (type == imageType) ".png" else extensionOf(url)
        File(destDir).mkdirs()
        return Downloader.getImpl().create(url).setPath(File(destDir, saveName + suffix).absolutePath)
    }

    private fun extensionOf(url: String): String {
        // The query is dropped before the last path segment is taken, so a dot inside the query is
        // never read as an extension.
        val path = url.substringBefore('?').substringAfterLast('/')
        val dot = path.lastIndexOf('.')
        // The suffix includes the dot; a segment without a dot gives no suffix.
        return if (dot >= 0) path.substring(dot) else ""
    }

    private class Listener(private val listener: DownloadListener?) : FileDownloadSampleListener() {
        override fun completed(task: BaseDownloadTask) {
            listener?.onComplete(task, task.url, File(task.targetFilePath))
        }

        override fun error(task: BaseDownloadTask, e: Throwable?) {
            // The task's status is passed as the error code.
            listener?.onError(task, task.url, task.status.toInt(), e)
        }
    }
}
