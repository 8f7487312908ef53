/*
 * Turns DownloadData records into okdownload DownloadTasks and enqueues them together as one
 * batch. The object's first use installs an OkDownload singleton built on the app context with a
 * new DownloadDispatcher. A single listener field, set through setDownloadListener or
 * updateDownloadListener, is attached to every batch enqueued after it is set, so it has to be set
 * before downloadBatch. download wraps one item into a one-element batch, and buildTasks keeps the
 * order of the input list.
 */
package app.gift.download

import app.util.CommonModule
import com.liulishuo.okdownload.DownloadTask
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.gift.bean.DownloadData
import com.liulishuo.okdownload.DownloadListener
import com.liulishuo.okdownload.OkDownload
import com.liulishuo.okdownload.core.dispatcher.DownloadDispatcher

object GiftDownloadManager : GiftDownloader {

    /**
     * Replaced on each update and read at enqueue time, so a later update also applies to batches
     * enqueued after it.
     */
    private var listener: DownloadListener? = null

    init {
        OkDownload
            .setSingletonInstance(OkDownload.Builder(CommonModule.getContext()).downloadDispatcher(DownloadDispatcher()).build())
    }

    override fun setDownloadListener(holder: DownloadListenerHolder) {
        updateDownloadListener(holder.downloadListener)
    }

    override fun downloadBatch(downloadDataList: List<DownloadData>, sequentially: Boolean) {
        val tasks = buildTasks(downloadDataList).toTypedArray()
        DownloadTask.enqueue(tasks, listener)
    }

    /**
     * The value is stored on the shared download dispatcher, so it applies to all later downloads, not
     * only this call's.
     */
    override fun withPriority(priority: Int): GiftDownloadManager {
        DownloadDispatcher.setMaxParallelRunningCount(priority)
        return this
    }

    fun buildTask(data: DownloadData): DownloadTask {

        // 确保保存目录存在
        if (!data.parentFile.exists()) {
            data.parentFile.mkdirs()
        }

        val url = data.url
        val filename = data.fileName
        val priority = data.downloadPriority
        val remarks = data.tag
        val builder = DownloadTask.Builder(url, data.parentFile.absolutePath, filename)
        // A non-empty fileName is set explicitly and reading the name from the response is turned
        // off; an empty one leaves naming to the server response.
        if (!StringUtils.isEmptyString(filename)) {
            builder.setFilename(filename)
        }
        builder.setFilenameFromResponse(StringUtils.isEmptyString(filename))
            .setPriority(priority.priority)
            .setConnectionCount(data.connectCount ?: 1)
            .setPassIfAlreadyCompleted(data.forceDownload == false)
        return builder.build()
            .also {
                // The tag is attached only when non-empty, so an empty tag leaves the task
                // untagged.
                if (!StringUtils.isEmptyString(remarks)) it.setTag(remarks)
            }
    }

    /**
     * Builds the tasks one by one in input order, creating each parent directory along the way; an
     * empty list yields an empty batch.
     */
    fun buildTasks(list: List<DownloadData>): ArrayList<DownloadTask> {
        val tasks = arrayListOf<DownloadTask>()
        list.forEach {
            tasks.add(buildTask(it))
        }
        return tasks
    }

    fun updateDownloadListener(listener: DownloadListener?) {
        this.listener = listener
    }

    fun download(data: DownloadData, sequentially: Boolean) {
        downloadBatch(arrayListOf(data), sequentially)
    }

}
