/*
 * Turns a list of URLs into local files: each URL is mapped to a target path, URLs whose file
 * already exists with content are reported as done at once, and the rest are queued with
 * FileDownloader. enqueueDownloads runs downloadFilesWithQueue on the io scheduler and converts
 * the DownloadData states it emits into DownloadCallback calls on the main thread. FileResolver
 * builds each target path and prepares its folder. For each batch, downloadFilesWithQueue and
 * QueueDownloadListener share one pendingDownloads map that must be filled before the queue
 * starts. The listener removes a URL from that map on completion, error or pause.
 */
package app.common2

import android.os.Environment
import android.util.SparseArray
import app.InviteDialogGuard
import app.util.CommonModule
import app.util5.logWarning
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloadQueueSet
import com.liulishuo.filedownloader.FileDownloader
import com.daltavia.common.utils.StringUtils
import app.file2.PathUtils
import com.daltavia.ui.live.group.view.LiveGroupKTVView
import com.daltavia.common.utils.FileUtils
import io.reactivex.functions.Consumer
import java.io.File
import io.reactivex.ObservableEmitter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DownloadHelper {

    companion object {
        /**
         * Every log call in this file uses this tag, which is the simple class name of
         * LiveGroupKTVView.
         */
        private val logTag = LiveGroupKTVView::class.java.simpleName

        /**
         * A single resolver instance is shared by all batches; it keeps no state between calls.
         */
        val fileResolver = FileResolver()

        /**
         * This is null when CommonModule.context is null or the external files directory is
         * unavailable.
         */
        private val ktvDir = CommonModule.context?.getExternalFilesDir(null)?.absolutePath
        val ktvDownloadDir = PathUtils.joinPath(ktvDir, "download/ktv/")
        /**
         * Each subfolder is built by plain string concatenation and ends with File.separator, so
         * resolveFile adds no second separator before the file name.
         */
        val ktvMusicDir = ktvDownloadDir + "music" + File.separator
        val ktvVoiceMusicDir = ktvDownloadDir + "voice_music" + File.separator
        val ktvPictureDir = ktvDownloadDir + "picture" + File.separator
        val ktvVideoDir = ktvDownloadDir + "video" + File.separator
        val ktvLrcDir = ktvDownloadDir + "lrc" + File.separator
        val ktvWordLrcDir = ktvDownloadDir + "word_lrc" + File.separator

        val musicDownloadDir =
            PathUtils.joinPath(CommonModule.context?.getExternalFilesDir(null)?.absolutePath, "download/music/")
        @JvmField
        val downloadDir = musicDownloadDir + "song" + File.separator

        val shotDownloadDir =
            PathUtils.joinPath(CommonModule.context?.getExternalFilesDir(null)?.absolutePath, "download/shot/")
        val shotAlbumDir = shotDownloadDir + "album" + File.separator
        val shotMomentAlbumDir = shotAlbumDir + "moment" + File.separator

        /**
         * If the external Pictures directory is unavailable, the path falls back to a Pictures
         * folder under the internal filesDir; the result always ends with a separator.
         */
        val messageDir =
            (InviteDialogGuard.appContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                ?: File(InviteDialogGuard.appContext.filesDir, Environment.DIRECTORY_PICTURES)).toString() + File.separator + "download" + File.separator + "message" + File.separator
        val bubbleDir = messageDir + "bubble" + File.separator
        val themeDir =
            (InviteDialogGuard.appContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                ?: File(InviteDialogGuard.appContext.filesDir, Environment.DIRECTORY_PICTURES)).toString() + File.separator + "download" + File.separator + "theme" + File.separator

        /**
         * resolveFile uses this folder when an index has no folder path or its folder path is
         * empty.
         */
        private val defaultDownloadDir =
            PathUtils.joinPath(CommonModule.context?.getExternalFilesDir(null)?.absolutePath, "download/")

        val imageExtension = "png"

        /**
         * These codes travel in DownloadData.errorCode: EMPTY_URL_ERROR is used when the URL list
         * is null or empty, and FAILED_ERROR when the listener reports a task error.
         */
        private val EMPTY_URL_ERROR = 1
        private val FAILED_ERROR = 2
        /**
         * This anonymous SparseArray subclass fills in its code-to-message entries in its own init
         * block.
         */
        private val errorCodeMap = object : SparseArray<String>() {
            init {
                put(EMPTY_URL_ERROR, "下载链接为空")
                put(FAILED_ERROR, "下载失败")
            }
        }

        /**
         * Results reach the subscriber only through onNext on the given emitter; this code never
         * calls onComplete or onError. The three optional lists are matched to urls by index.
         */
        fun downloadFilesWithQueue(
            urls: List<String>?,
            folderPaths: List<String>?,
            fileNames: List<String>?,
            types: List<String>,
            callback: DownloadCallback?,
            downloadTogether: Boolean,
            it: ObservableEmitter<DownloadData>
        ) {
            // With no URLs, the method emits a single state 4 carrying EMPTY_URL_ERROR and creates
            // no tasks.
            if (urls.isNullOrEmpty()) {
                it.onNext(DownloadData(downloadState = 4, errorCode = EMPTY_URL_ERROR))
                return
            }

            // This map keeps URLs in input order. If the same URL appears twice, only one entry is
            // kept, holding the path from its last occurrence.
            val downloadUrlMap = linkedMapOf<String, String>()

            for (i in urls.indices) {
                val url = urls[i]
                // Shorter lists fall back per index. For example, with 3 URLs and 2 folder paths,
                // the third URL uses defaultDownloadDir; a missing file name becomes null and is
                // derived in resolveFile; a missing type becomes "txt".
                val folderPath = if (i < (folderPaths?.size ?: 0)) folderPaths?.get(i) else defaultDownloadDir
                val fileName = if (i < (fileNames?.size ?: 0)) fileNames?.get(i) else null
                val type = if (i < types.size) types[i] else "txt"

                logWarning(
                    logTag, "downloadFileWithQueue :: url = $url\n" +
                            "folderPath = $folderPath, fileName = $fileName, type = $type"
                )

                // resolveFile has already deleted a zero-length file and created the parent
                // folders, so the check below treats an empty file as missing.
                val file = fileResolver.resolveFile(url, folderPath, fileName, type)
                // Only missing or empty files are downloaded. An existing non-empty file is
                // reported as state 3 straight away, with no task attached.
                if (!file.exists() || file.length() <= 0) {
                    logWarning(
                        logTag,
                        "downloadFileWithQueue :: this file not exists，or length equal to zero，so add download urls!"
                    )
                    downloadUrlMap[url] = file.absolutePath
                } else {
                    logWarning(logTag, "downloadFileWithQueue :: this file exists，and length greater than zero!")
                    it.onNext(DownloadData(downloadState = 3, url = url, file = file))
                }
            }

            // If every file was already present, the method emits no state 0 and starts no queue.
            if (!downloadUrlMap.isNullOrEmpty()) {
                // Each batch keeps its own map, so a url queued again by another batch keeps its
                // own target path.
                val pendingDownloads = linkedMapOf<String, String>()
                val queueDownloadListener = QueueDownloadListener(it, pendingDownloads)
                val queueTarget: FileDownloadQueueSet = FileDownloadQueueSet(queueDownloadListener)
                // Progress callbacks for each task are limited to 200, and a failed task is
                // retried automatically once before error is reported.
                queueTarget.setCallbackProgressTimes(200)
                queueTarget.setAutoRetryTimes(1)
                // Each task gets a distinct tag: starting from T, the tags run T, T1, T11, and so
                // on. Every tag maps to the same callback in the listener's callbacks map; the
                // QueueDownloadListener overrides shown report through the emitter instead.
                var tag = System.currentTimeMillis().toString();
                FileDownloader.enableAvoidDropFrame()
                val tasks = arrayListOf<BaseDownloadTask>()
                for (url in downloadUrlMap.keys) {
                    val path = downloadUrlMap[url]
                    // Each task writes to the absolute path that resolveFile produced for its URL.
                    val task = FileDownloader.getImpl().create(url).setPath(path)
                    task.setTag(tag)
                    logWarning(logTag, "downloadFileWithQueue ::\n" +
                            "url = $url\ntaskId = ${task.id}, path = $path")
                    tasks.add(task)
                    if (callback != null) {
                        queueDownloadListener.putCallback(tag, callback)
                    }
                    tag += "1";
                }
                // True downloads the tasks together and false one after another; both go to the
                // same listener and emit the same states.
                if (downloadTogether) {
                    queueTarget.downloadTogether(tasks)
                } else {
                    queueTarget.downloadSequentially(tasks)
                }
                // The shared map is filled under its lock before start(). This way, completed,
                // error and paused callbacks arriving from download threads find each URL and
                // report it.
                synchronized(pendingDownloads) { pendingDownloads.putAll(downloadUrlMap) }
                queueTarget.start()
                it.onNext(DownloadData(downloadState = 0))
            }
        }
    }

    /**
     * This is the public entry point. Each call builds its own Observable and batch. The default
     * of downloadTogether = false downloads the tasks one after another. The value returned by
     * subscribe is not kept.
     */
    fun enqueueDownloads(
        urls: List<String>?,
        folderPaths: List<String>?,
        fileNames: List<String>?,
        types: List<String>,
        downloadTogether: Boolean = false,
        callback: DownloadCallback?
    ) {
        logWarning(
            logTag, "downloadFileWithQueue :: " +
                    "urls size = ${urls?.size}, folderPaths size = ${folderPaths?.size}, " +
                    "fileNames size = ${fileNames?.size}, types size = ${types.size}"
        )
        // subscribeOn(io) runs the file checks and the queue setup off the main thread; observeOn
        // delivers every state to the callback on the main thread.
        Observable.create<DownloadData> {
            downloadFilesWithQueue(urls, folderPaths, fileNames, types, callback, downloadTogether, it)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                // Missing progress values and a missing error code are passed on as 0. A state 3
                // without a file reaches no callback.
                when (it.downloadState) {
                    0 -> callback?.onFinished(it.downloadTask, it.url, it.file) //下载任务加入队列后的回调
                    1 -> callback?.onProgress(it.downloadTask, it.url, it.progressSoFarBytes ?: 0, it.progressTotalBytes ?: 0) //更新当前进度
                    2 -> callback?.onPaused(it.downloadTask, it.url, it.progressSoFarBytes ?: 0, it.progressTotalBytes ?: 0) //暂停下载回调
                    3 -> it.file?.let { file -> callback?.onCompleted(it.downloadTask, it.url, file) } //文件下载完成
                    4 -> callback?.onError(it.downloadTask, it.url, it.errorCode ?: 0, it.errorThrow) //下载失败回调
                }
            }, Consumer<Throwable> {
                // Stream errors are only printed and reach no callback.
                it.printStackTrace()
            })
    }

    class FileResolver() {

        /**
         * The path is built as folder/name.type. For example, folder "/x/music" with name "song"
         * and type "mp3" gives "/x/music/song.mp3". A name of "song." gives the same result, while
         * "song.mp3" gives "/x/music/song.mp3.mp3".
         */
        fun resolveFile(
            url: String?,
            folderPath: String?,
            fileName: String?,
            type: String
        ): File {
            logWarning(
                logTag, "checkFileCatch :: url = $url, " +
                        "folderPath = $folderPath, fileName = $fileName, " +
                        "type = $type"
            )

            // A blank name is first derived from the URL with FileUtils.getFileName. If that is
            // also blank, the current time in milliseconds is used as the name.
            var name = fileName
            if (StringUtils.isEmptyString(name)) {
                name = FileUtils.getFileName(url)
            }
            if (StringUtils.isEmptyString(name)) {
                name = System.currentTimeMillis().toString()
            }
            logWarning(logTag, "checkFileCatch :: name = $name")

            var folder = folderPath
            if (StringUtils.isEmptyString(folder)) folder = defaultDownloadDir
            val slash = File.separator
            // The separator check ignores case. A folder that already ends with a separator is
            // left as it is.
            if (!folder!!.endsWith(slash, true)) folder += slash
            folder += name
            if (!folder.endsWith(".", true)) folder += "."
            val absolutePath = folder + type

            logWarning(logTag, "checkFileCatch :: folder = $folder, absolutePath = $absolutePath")
            var file = File(absolutePath)
            // A zero-length leftover file is removed, so callers see it as missing and download it
            // again.
            if (file.exists() && file.length() == 0L) {
                file.delete()
                file = File(absolutePath)
            }
            if (!file.exists()) {
                try {
                    // The result of mkdirs is not checked. Any exception thrown here is only
                    // printed, and the File is returned anyway.
                    file.parentFile.mkdirs()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return file
        }

    }

    /**
     * downloadState codes: 0 queued, 1 progress, 2 paused, 3 completed, 4 error. Fields that do
     * not apply to a state stay null.
     */
    data class DownloadData(
        val downloadState: Int,
        val downloadTask: BaseDownloadTask? = null,
        val url: String? = null,
        val file: File? = null,
        val progressSoFarBytes: Int? = null,
        val progressTotalBytes: Int? = null,
        val errorCode: Int? = null,
        val errorThrow: Throwable? = null
    )

    /**
     * enqueueDownloads calls these methods on the main thread, one call for each emitted
     * DownloadData.
     */
    interface DownloadCallback {
        fun onCompleted(downloadTask: BaseDownloadTask?, url: String?, file: File)
        fun onError(downloadTask: BaseDownloadTask?, url: String?, errorCode: Int, errorThrow: Throwable?)

        /**
         * 下载任务加入队列后会调用此方法
         */
        fun onFinished(downloadTask: BaseDownloadTask?, url: String?, file: File?)
        fun onPaused(downloadTask: BaseDownloadTask?, url: String?, soFarBytes: Int, totalBytes: Int)
        fun onProgress(downloadTask: BaseDownloadTask?, url: String?, soFarBytes: Int, totalBytes: Int)
    }

    /**
     * Every method except onCompleted is a no-op here, so a subclass only has to implement
     * onCompleted.
     */
    abstract class EmptyDownloadCallback : DownloadCallback {
        override fun onPaused(downloadTask: BaseDownloadTask?, url: String?, soFarBytes: Int, totalBytes: Int) {
        }

        override fun onProgress(downloadTask: BaseDownloadTask?, url: String?, soFarBytes: Int, totalBytes: Int) {
        }

        override fun onError(downloadTask: BaseDownloadTask?, url: String?, errorCode: Int, errorThrow: Throwable?) {
        }

        override fun onFinished(downloadTask: BaseDownloadTask?, url: String?, file: File?) {
        }
    }

    /**
     * Each override only logs the library event. Subclasses call super to keep that log and then
     * add their own reporting.
     */
    open class LoggingDownloadListener : FileDownloadListener() {
        var callbacks: HashMap<String, DownloadCallback>? = null
        override fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
            logWarning(
                logTag, "FileDownloadListenerImpl :: pending ::\n" +
                        "taskId = ${task.id}, path = ${task.path}"
            )
        }

        override fun blockComplete(task: BaseDownloadTask?) {
            logWarning(
                logTag, "FileDownloadListenerImpl :: blockComplete ::\n" +
                        "taskId = ${task?.id}, path = ${task?.path}"
            )
        }

        override fun warn(task: BaseDownloadTask) {
            logWarning(
                logTag, "FileDownloadListenerImpl :: warn ::\n" +
                        "taskId = ${task.id}, path = ${task.path}"
            )
        }

        override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
            logWarning(
                logTag, "FileDownloadListenerImpl :: progress ::\n" +
                        "soFarBytes = $soFarBytes, totalBytes = $totalBytes\n" +
                        "taskId = ${task.id}, path = ${task.path}"
            )
        }

        override fun retry(task: BaseDownloadTask?, ex: Throwable?, retryingTimes: Int, soFarBytes: Int) {
            logWarning(
                logTag, "FileDownloadListenerImpl :: retry ::\n" +
                        "soFarBytes = $soFarBytes\n" +
                        "taskId = ${task?.id}, path = ${task?.path}"
            )
        }

        override fun completed(task: BaseDownloadTask) {
            logWarning(
                logTag, "FileDownloadListenerImpl :: completed ::\n" +
                        "taskId = ${task.id}, path = ${task.path}"
            )
        }

        override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
            logWarning(
                logTag, "FileDownloadListenerImpl :: paused ::\n" +
                        "taskId = ${task.id}, path = ${task.path}"
            )
        }

        override fun error(task: BaseDownloadTask, e: Throwable) {
            logWarning(
                logTag, "FileDownloadListenerImpl :: error ::\n" +
                        "message = ${e.message}\n" +
                        "taskId = ${task.id}, path = ${task.path}"
            )
        }

        override fun connected(task: BaseDownloadTask?, etag: String?, isContinue: Boolean, soFarBytes: Int, totalBytes: Int) {
            logWarning(
                logTag, "FileDownloadListenerImpl :: connected ::\n" +
                        "taskId = ${task?.id}, path = ${task?.path}"
            )
        }

        /**
         * The map is created on first use. Putting the same tag again replaces the earlier
         * callback.
         */
        fun putCallback(tag: String, downloadCallback: DownloadCallback) {
            if (callbacks == null) callbacks = hashMapOf()
            callbacks!![tag] = downloadCallback
        }
    }

    /**
     * One instance is created for each batch. It emits into that batch's emitter and shares that
     * batch's pendingDownloads map.
     */
    class QueueDownloadListener(
        private val it: ObservableEmitter<DownloadData>,
        private val pendingDownloads: LinkedHashMap<String, String>
    ) : LoggingDownloadListener() {

        /**
         * 任务下载完成的回调
         */
        override fun completed(task: BaseDownloadTask) {
            super.completed(task)
            // The URL reports state 3 only while it is still in the map. Removing it afterwards
            // means a later event for the same URL emits nothing.
            val url = task.url
            synchronized(pendingDownloads) {
                if (pendingDownloads.containsKey(url)) {
                    it.onNext(DownloadData(downloadState = 3, downloadTask = task, url = url, file = File(pendingDownloads[url])))
                    pendingDownloads.remove(url)
                }
            }
        }

        /**
         * 任务下载错误的回调
         */
        override fun error(task: BaseDownloadTask, error: Throwable) {
            super.error(task, error)
            // The partly written file is deleted before state 4 is emitted with FAILED_ERROR and
            // the library's Throwable.
            val url = task.url
            synchronized(pendingDownloads) {
                if (pendingDownloads.containsKey(url)) {
                    val file = File(pendingDownloads[url])
                    if (file.exists()) {
                        file.delete()
                    }

                    pendingDownloads.remove(url)
                    it.onNext(DownloadData(downloadState = 4, downloadTask = task, url = url, errorCode = FAILED_ERROR, errorThrow = error))
                }
            }
        }

        /**
         * 任务下载暂停的回调
         */
        override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
            super.paused(task, soFarBytes, totalBytes)
            // The partial file is deleted and the URL is dropped from the map, so a later
            // completion of that URL in this batch emits no state 3.
            val url = task.url
            synchronized(pendingDownloads) {
                if (pendingDownloads.containsKey(url)) {
                    val file = File(pendingDownloads[url])
                    if (file.exists()) {
                        file.delete()
                    }

                    pendingDownloads.remove(url)
                }
            }
            // This emit sits outside the lock and the containsKey check, so state 2 is sent even
            // when the URL is no longer in the map.
            it.onNext(DownloadData(downloadState = 2, downloadTask = task, url = url, progressSoFarBytes = soFarBytes, progressTotalBytes = totalBytes))
        }

        /**
         * 任务的具体下载过程的进度回调
         */
        override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
            super.progress(task, soFarBytes, totalBytes)
            // Progress is emitted on every callback without checking the map, up to the
            // 200-callback limit set for the queue.
            it.onNext(DownloadData(downloadState = 1, downloadTask = task, url = task.url, progressSoFarBytes = soFarBytes, progressTotalBytes = totalBytes))
        }
    }
}
