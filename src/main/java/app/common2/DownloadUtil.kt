/*
 * Builds download cache paths under the app's external storage and downloads files into them with
 * the FileDownloader library, either one at a time or in batches. Single downloads give each task
 * its own anonymous listener that forwards events straight to the caller's callback. Batch
 * downloads share one QueueListener and one FileDownloadQueueSet, created on first use and kept in
 * companion state. Each batch task carries a string tag that keys both the caller's callback in
 * the listener's map and the target path in pendingUrls. resolveCacheFile picks the target path
 * for both routes, and a non-empty file already there is reported complete without downloading.
 */
package app.common2

import android.content.Context
import android.os.Environment
import android.os.StatFs
import android.util.SparseArray
import app.util.CommonModule.context
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloadQueueSet
import com.liulishuo.filedownloader.FileDownloader
import com.daltavia.common.utils.FileUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.live.group.view.LiveGroupKTVView
import app.util.CommonModule.context as appContext
import paths.formatFilePath
import app.util5.PrefUtils
import app.util5.logWarning
import java.io.File

/**
 * Holds only a companion object and nested types, so all download state is shared process-wide
 * through the companion.
 */
class DownloadUtil {

    companion object {

        /**
         * These paths are computed once, when the companion is first initialized, from the context
         * available at that moment; the subdirectories below are plain string concatenations
         * ending in File.separator.
         */
        val ktvDir = "${context?.getExternalFilesDir(null)?.absolutePath.formatFilePath("download/ktv/")}"
        val musicDir = "${ktvDir}music${File.separator}"
        val voiceMusicDir = "${ktvDir}voice_music${File.separator}"
        val pictureDir = "${ktvDir}picture${File.separator}"
        val videoDir = "${ktvDir}video${File.separator}"
        val lrcDir = "${ktvDir}lrc${File.separator}"
        val wordLrcDir = "${ktvDir}word_lrc${File.separator}"

        val musicRootDir = "${context?.getExternalFilesDir(null)?.absolutePath.formatFilePath("download/music/")}"
        val songDir = "${musicRootDir}song${File.separator}"
        val audioDir = "${musicRootDir}audio${File.separator}"

        val shotRootDir = "${context?.getExternalFilesDir(null)?.absolutePath.formatFilePath("download/shot/")}"
        val albumDir = "${shotRootDir}album${File.separator}"
        val momentDir = "${albumDir}moment${File.separator}"

        /**
         * Unlike the other roots, this one sits under the external Pictures directory rather than
         * the external files root.
         */
        val messageDir = "${appContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES)}${File.separator}download${File.separator}message${File.separator}"
        val bubbleDir = "${messageDir}bubble${File.separator}"

        /**
         * The single listener shared by every batch, created lazily in downloadFiles and never
         * reset here, so its tag-to-callback map persists across batches until each tag is
         * removed.
         */
        private var downloader: FileDownloadListener? = null
        /**
         * Created once with the shared listener; later batches reuse it with the settings applied
         * at creation.
         */
        private var queue: FileDownloadQueueSet? = null

        private val tag: String = LiveGroupKTVView::class.java.simpleName

        /**
         * Maps the tag of each batch task not yet finished to its target path; QueueListener uses
         * the path to delete the file on pause or error.
         */
        private val pendingUrls = LinkedHashMap<String, String>()

        /**
         * Incremented once per batch so that two batches started in the same millisecond still get
         * different tags.
         */
        private var batchCount = 0

        val jpgExt = "jpg"
        val mp3Ext = "mp3"
        val mp4Ext = "mp4"
        val lrcExt = "lrc"
        val zrcExt = "zrc"
        val txtExt = "txt"

        /**
         * Passed to onError when the url is empty or, for batches, when the url list is null or
         * empty.
         */
        private val errorEmptyUrlCode = 1
        /**
         * Passed to onError when the library reports an error for a task.
         */
        private val errorDownloadFailedCode = 2

        /**
         * Fallback directory used when a caller gives no directory.
         */
        private val rootDir = "${context?.getExternalFilesDir(null)?.absolutePath.formatFilePath("download/")}"

        /**
         * Maps both error codes to a text description, filled in the init block of an anonymous
         * SparseArray subclass.
         */
        val errorDesc = object : SparseArray<String>() {

            init {
                put(errorEmptyUrlCode, "下载链接为空")
                put(errorDownloadFailedCode, "下载失败")
            }
        }

        /**
         * Receives events for every queued task and finds the caller's callback by the string form
         * of the task's tag, looking it up in the shared downloader instance, which downloadFiles
         * sets to a QueueListener.
         */
        private class QueueListener : FileDownloadListenerImpl() {

            override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                super.progress(task, soFarBytes, totalBytes)
                val tag: Any? = task.tag
                // Progress does not check pendingUrls, so it is forwarded for any tagged task
                // whose callback is still registered.
                if (downloader is FileDownloadListenerImpl && tag != null) {
                    val callback = (downloader as FileDownloadListenerImpl).getCallback("$tag")
                    callback?.onProgress(task, task.url, soFarBytes, totalBytes)
                }
            }

            /**
             * Completion is reported only for tasks still pending, with the file taken from the
             * pending path. The task's entry is removed from the pending map afterwards, whether
             * or not a callback was found.
             */
            override fun completed(task: BaseDownloadTask) {
                super.completed(task)
                val url = task.url
                val tag: Any? = task.tag
                if (pendingUrls.containsKey("$tag")) {
                    if (downloader is FileDownloadListenerImpl && tag != null) {
                        val l: FileDownloadListenerImpl = downloader as FileDownloadListenerImpl
                        val callback = l.getCallback("$tag")
                        callback?.onComplete(task, url, File(pendingUrls["$tag"]))
                        l.removeCallback("$tag")
                    }
                    pendingUrls.remove("$tag")
                }
            }

            override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                super.paused(task, soFarBytes, totalBytes)
                val url = task.url
                val tag: Any? = task.tag
                // Deleting the target file matters because both download entry points treat any
                // existing non-empty file there as already downloaded.
                if (pendingUrls.containsKey("$tag")) {
                    val file = File(pendingUrls["$tag"])
                    if (file.exists()) {
                        file.delete()
                    }
                    pendingUrls.remove("$tag")
                }
                // Unlike completed and error, the paused event is forwarded and its callback
                // removed even when the tag is no longer pending.
                if (downloader is FileDownloadListenerImpl && tag != null) {
                    val l: FileDownloadListenerImpl = downloader as FileDownloadListenerImpl
                    val callback = l.getCallback("$tag")
                    callback?.onPaused(task, url, soFarBytes, totalBytes)
                    l.removeCallback("$tag")
                }
            }

            override fun error(task: BaseDownloadTask, e: Throwable) {
                super.error(task, e)
                val url = task.url
                val tag: Any? = task.tag
                // Error is reported only for tasks still pending, always with
                // errorDownloadFailedCode, and the partial file is deleted first.
                if (pendingUrls.containsKey("$tag")) {
                    val file = File(pendingUrls["$tag"])
                    if (file.exists()) {
                        file.delete()
                    }
                    pendingUrls.remove("$tag")

                    if (downloader is FileDownloadListenerImpl && tag != null) {
                        val l: FileDownloadListenerImpl = downloader as FileDownloadListenerImpl
                        val callback = l.getCallback("$tag")
                        callback?.onError(task, url, errorDownloadFailedCode, e)
                        l.removeCallback("$tag")
                    }
                }
            }
        }

        /**
         * Deletes the whole directory when one of three rules holds: the cache is at least
         * limitSize, the cache is at least 30% of cache plus free space, or a week has passed
         * since the last recorded clear. The last clear time is kept in preferences under dirPath
         * itself as the key.
         */
        fun clearExpiredCache(context: Context, dirPath: String?, limitSize: Long) {
            logWarning(tag, "clearFileCatchPassSize :: limitSize = $limitSize, path = $dirPath")
            if (StringUtils.isEmptyString(dirPath)) {
                return
            }
            var clear = false
            val catchTotalSize = getFileSizeAtPath(dirPath!!)
            logWarning(tag, "clearFileCatchPassSize :: limitSize = $limitSize, catchTotalSize = $catchTotalSize")
            // With limitSize 0 this always clears, even an empty directory, since 0 >= 0.
            if (catchTotalSize >= limitSize) { // 缓存总大小大于最大缓存限制
                logWarning(tag, "clearFileCatchPassSize :: catch total size than catch limit size，so clear!")
                clear = true
            } else if (catchTotalSize > 0) {
                val sdCardAvailableSize = getSdCardAvailableSize()
                logWarning(tag, "clearFileCatchPassSize :: sdCardAvailableSize = $sdCardAvailableSize")
                // The 1.00 factor forces floating-point division; Long division would give 0 for
                // any cache smaller than the total. Example: cache 300 MB with 500 MB free gives
                // 300 / 800 = 0.375, so clear; with 800 MB free it gives about 0.27, so fall
                // through to the age check. When free space reads 0, the ratio is 1 for any
                // non-empty cache.
                if (catchTotalSize * 1.00 / (catchTotalSize + sdCardAvailableSize) >= 0.3) {
                    logWarning(tag, "clearFileCatchPassSize :: catch total size exceed of 30% about all available size，so clear!")
                    clear = true
                }
            }
            if (!clear) {
                val lastClearTime = PrefUtils.getLongWithDefault(context, dirPath, 0)
                logWarning(tag, "clearFileCatchPassSize :: lastClearTime = $lastClearTime")
                // The first check with no record only stores the current time, so the age rule
                // cannot fire until a week after that first check.
                if (lastClearTime <= 0) {
                    PrefUtils.saveLong(dirPath, System.currentTimeMillis())
                } else {
                    // one week in milliseconds
                    if (System.currentTimeMillis() - lastClearTime >= 604800000L) {
                        logWarning(tag, "clearFileCatchPassSize :: it was more than one week since last clear catch，so clear!")
                        clear = true
                    }
                }
            }
            if (clear) {
                FileUtils.deleteFile(dirPath)
                // Resetting the timestamp makes the next week count from this clear.
                PrefUtils.saveLong(dirPath, System.currentTimeMillis())
            }
        }

        /**
         * Returns the started task only when a download begins; it returns null on an empty url or
         * an existing non-empty file, and in both cases the callback has already been called
         * synchronously, with onError or with onComplete and a null task.
         */
        fun downloadFile(url: String?, dirPath: String?, name: String?, suffix: String, callback: DownloadCallback?): BaseDownloadTask? {
            logWarning(tag, "downloadFile :: url = $url, folderPath = $dirPath, fileName = $name, type = $suffix")
            if (StringUtils.isEmptyString(url)) {
                callback?.onError(null, url, errorEmptyUrlCode, null)
            } else {
                val file = resolveCacheFile(url, dirPath, name, suffix)
                if (!file.exists() || file.length() <= 0) {
                    logWarning(tag, "downloadFile :: file not exists，or length equal to zero，so download!")
                    // Captured by the listener below; once a pause arrives, later completed or
                    // error events for this task are not forwarded, so the caller sees onPaused as
                    // the last event.
                    var paused = false
                    val task: BaseDownloadTask = FileDownloader
                            .getImpl()
                            .create(url)
                            .setPath(file.absolutePath)
                            .setCallbackProgressTimes(200)
                            .setListener(object : FileDownloadListenerImpl() {

                                override fun completed(task: BaseDownloadTask) {
                                    super.completed(task)
                                    logWarning(tag, "downloadFile :: FileDownloadListener -> completed :: paused = $paused")
                                    if (!paused) {
                                        callback?.onComplete(task, url, file)
                                    }
                                }

                                override fun error(task: BaseDownloadTask, e: Throwable) {
                                    super.error(task, e)
                                    logWarning(tag, "downloadFile :: FileDownloadListener -> error :: paused = $paused")
                                    if (!paused) {
                                        // Removes the partial file so a later call does not
                                        // mistake it for a finished download.
                                        if (file.exists()) {
                                            file.delete()
                                        }
                                        callback?.onError(task, url, errorDownloadFailedCode, e)
                                    }
                                }

                                override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                                    super.paused(task, soFarBytes, totalBytes)
                                    logWarning(tag, "downloadFile :: FileDownloadListener -> paused :: paused = $paused")
                                    paused = true
                                    if (file.exists()) {
                                        file.delete()
                                    }
                                    callback?.onPaused(task, url, soFarBytes, totalBytes)
                                }

                                override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                                    super.progress(task, soFarBytes, totalBytes)
                                    callback?.onProgress(task, url, soFarBytes, totalBytes)
                                }

                            })

                    task.start()
                    // onStart runs after start() and receives the task and the resolved target
                    // file.
                    callback?.onStart(task, url, file)
                    return task
                } else {
                    logWarning(tag, "downloadFile :: file exists，and length greater than zero!")
                    callback?.onComplete(null, url, file)
                }
            }
            return null
        }

        /**
         * For each index, a missing directory falls back to rootDir, a missing name to the
         * resolveCacheFile rules and a missing type to "txt". Files already present are reported
         * at once with onComplete and a null task. urlPath is keyed by url, so a url listed twice
         * downloads once to the last path: urls [a, a] with names [x, y] queue only a to y's path.
         * open true downloads tasks one after another, false runs them together.
         */
        fun downloadFiles(urls: MutableList<String>?, dirPaths: MutableList<String>?, names: MutableList<String>?, types: MutableList<String>, open: Boolean, callback: DownloadCallback?) {
            logWarning(tag, "downloadFileWithQueue :: urls size = ${urls?.size}, folderPaths size = ${dirPaths?.size}, fileNames size = ${names?.size}, types size = ${types.size}")
            if (urls.isNullOrEmpty()) {
                callback?.onError(null, null, errorEmptyUrlCode, null)
            } else {
                val urlPath = LinkedHashMap<String, String>()
                urls.forEachIndexed { index, url ->
                    val dirPath = dirPaths?.getOrNull(index) ?: rootDir
                    val name = names?.getOrNull(index)
                    val suffix = types.getOrNull(index) ?: "txt"
                    logWarning(tag, "downloadFileWithQueue :: url = $url\nfolderPath = $dirPath, fileName = $name, type = $suffix")
                    val file = resolveCacheFile(url, dirPath, name, suffix)
                    if (!file.exists() || file.length() <= 0) {
                        logWarning(tag, "downloadFileWithQueue :: this file not exists，or length equal to zero，so add download urls!")
                        urlPath[url] = file.absolutePath
                    } else {
                        logWarning(tag, "downloadFileWithQueue :: this file exists，and length greater than zero!")
                        callback?.onComplete(null, url, file)
                    }
                }
                if (urlPath.isNotEmpty()) {

                    if (downloader == null) {
                        downloader = QueueListener()
                    }
                    if (queue == null) {
                        // These settings are applied only when the queue is first created: at
                        // least 200 ms between progress callbacks and one automatic retry per
                        // task.
                        queue = FileDownloadQueueSet(downloader)
                        queue?.setCallbackProgressMinInterval(200)
                        queue?.setAutoRetryTimes(1)
                        FileDownloader.enableAvoidDropFrame()
                    }
                    val tasks = mutableListOf<BaseDownloadTask>()
                    val tagPaths = LinkedHashMap<String, String>()
                    // Every task gets its own tag, made by appending "1" to the previous one. For
                    // example, three urls of batch 0 at time 500 get "500_0_", "500_0_1" and
                    // "500_0_11". Each tag maps to the same callback, so removing one tag's
                    // callback on completion leaves the others in place.
                    var taskTag = "${System.currentTimeMillis()}_${batchCount++}_"
                    urlPath.keys.forEach { url ->
                        val path = urlPath[url]
                        val task = FileDownloader.getImpl().create(url).setPath(path)
                        task.setTag(taskTag)
                        tagPaths[taskTag] = urlPath.getValue(url)
                        logWarning(tag, "downloadFileWithQueue ::\nurl = $url\ntaskId = ${task.id}, path = $path")
                        tasks.add(task)
                        // When callback is null nothing is registered, so the listener forwards no
                        // events for this batch's tasks.
                        if (downloader is FileDownloadListenerImpl && callback != null) {
                            (downloader as FileDownloadListenerImpl).putCallback(taskTag, callback)
                        }
                        taskTag += "1"
                    }
                    queue?.let { queue ->
                        if (open) {
                            queue.downloadSequentially(tasks)
                        } else {
                            queue.downloadTogether(tasks)
                        }
                        queue.start()
                    }
                    // The pending map is keyed by task tag, so a url queued again keeps its own
                    // target path. The queue listener only reports completion or error for
                    // tasks still in this map.
                    pendingUrls.putAll(tagPaths)
                    // Called once per batch with all nulls, and only when at least one file needed
                    // downloading; if every file existed the caller receives only onComplete
                    // calls.
                    callback?.onStart(null, null, null)
                }
            }
        }

        /**
         * Sums file lengths recursively; a null or missing file gives 0, and a directory whose
         * listing is null or empty adds nothing. Example: a directory with files of 10 and 20
         * bytes and a subdirectory holding 5 bytes gives 35.
         */
        fun getFileSize(file: File?): Long {
            logWarning(tag, "getFileSize :: file exists = ${file?.exists()}, file is directory = ${file?.isDirectory}")
            var size: Long = 0
            if (file == null || !file.exists()) {
                return 0L
            }
            if (file.isDirectory()) {
                file.listFiles().apply {
                    if (!this.isNullOrEmpty()) {
                        forEach { size += getFileSize(it) }
                    }
                }
            } else {
                size += file.length()
            }
            return size
        }

        /**
         * An empty path returns 0 without touching the file system.
         */
        fun getFileSizeAtPath(path: String): Long {
            logWarning(tag, "getFileSizeWithPath :: path = $path")
            return if (StringUtils.isEmptyString(path)) {
                0L
            } else {
                getFileSize(File(path))
            }
        }

        /**
         * The name falls back from the given name to the name FileUtils takes from the url, then
         * to the current time in milliseconds. The path is directory, separator if missing, name,
         * a dot unless the name already ends with one, and suffix. Example: dir "/d", name "song",
         * suffix "mp3" gives "/d/song.mp3", and name "song." gives the same path.
         */
        fun resolveCacheFile(url: String?, dirPath: String?, name: String?, suffix: String): File {
            logWarning(tag, "checkFileCatch :: url = $url, folderPath = $dirPath, fileName = $name, type = $suffix")
            var fileName: String? = name
            if (StringUtils.isEmptyString(fileName)) {
                fileName = FileUtils.getFileName(url)
            }
            if (StringUtils.isEmptyString(fileName)) {
                fileName = System.currentTimeMillis().toString()
            }
            logWarning(tag, "checkFileCatch :: name = $fileName")
            var dir = dirPath
            if (StringUtils.isEmptyString(dir)) {
                dir = rootDir
            }
            val sep = File.separator
            var folderPath = (if (!dir!!.endsWith(sep, true)) dir + sep else dir) + fileName
            if (!folderPath.endsWith(".", true)) {
                folderPath += "."
            }
            val absolutePath = folderPath + suffix
            logWarning(tag, "checkFileCatch :: folder = $folderPath, absolutePath = $absolutePath")
            var file = File(absolutePath)
            // An existing empty file is deleted so callers see it as absent and download it again.
            if (file.exists() && file.length() == 0L) {
                file.delete()
                file = File(absolutePath)
            }
            if (!file.exists()) {
                try {
                    // Creates the parent directories so the downloader can write the file; a
                    // failure here is only printed.
                    file.parentFile.mkdirs()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return file
        }

        @Suppress("DEPRECATION")
        fun getSdCardAvailableSize(): Long {
            var size = 0L
            val isSdCardExist = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
            if (isSdCardExist) {
                val sdCardDir = Environment.getExternalStorageDirectory().absolutePath // 获取 SDCARD 根目录
                val state = StatFs(sdCardDir)
                val availableBlocks = state.availableBlocksLong
                val blockSize = state.blockSizeLong // 获取每个区块的大小
                logWarning(tag, "getSDCardAvailableSize :: availableBlocksLong = $availableBlocks, blockSizeLong = $blockSize")
                size = availableBlocks * blockSize
            }
            return size
        }

        fun pauseTask(taskId: Int) {
            logWarning(tag, "pause :: 提示！！！提示！！！提示！！！")
            logWarning(tag, "pause :: taskId = $taskId")
            // An id of 0 is ignored. Pausing a running task fires the paused handlers above, which
            // delete its partial file and call onPaused.
            if (taskId != 0) {
                FileDownloader.getImpl().pause(taskId)
            }
        }
    }

    /**
     * task and file may be null: onComplete with a null task means the file was already cached,
     * and a batch's onStart receives all nulls.
     */
    interface DownloadCallback {

        fun onStart(task: BaseDownloadTask?, url: String?, file: File?)
        fun onComplete(task: BaseDownloadTask?, url: String?, file: File?)
        fun onError(task: BaseDownloadTask?, url: String?, errorCode: Int, errorResult: Throwable?)
        fun onProgress(task: BaseDownloadTask?, url: String?, progress: Int, total: Int)
        fun onPaused(task: BaseDownloadTask?, url: String?, soFarBytes: Int, totalBytes: Int)
    }

    /**
     * Gives no-op onStart and onProgress, so subclasses need only implement onComplete, onError
     * and onPaused.
     */
    abstract class EmptyCallback : DownloadCallback {

        override fun onStart(task: BaseDownloadTask?, url: String?, file: File?) {
        }

        override fun onProgress(task: BaseDownloadTask?, url: String?, progress: Int, total: Int) {
        }
    }

    /**
     * Every event handler here only logs, so subclasses call super for the log line and add their
     * own behaviour. It also holds the tag-to-callback map that QueueListener reads.
     */
    open class FileDownloadListenerImpl : FileDownloadListener() {

        /**
         * Created on the first putCallback; until then getCallback returns null and removeCallback
         * does nothing.
         */
        private var callbacks: HashMap<String, DownloadCallback>? = null

        override fun connected(task: BaseDownloadTask?, etag: String?, isContinue: Boolean, soFarBytes: Int, totalBytes: Int) {
            logWarning(tag, "FileDownloadListenerImpl :: connected ::\ntaskId = ${task?.id}, path = ${task?.path}")
        }

        override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
            logWarning(tag, "FileDownloadListenerImpl :: progress ::\nsoFarBytes = $soFarBytes, totalBytes = $totalBytes\ntaskId = ${task.id}, path = ${task.path}")
        }

        override fun blockComplete(task: BaseDownloadTask?) {
            logWarning(tag, "FileDownloadListenerImpl :: blockComplete ::\ntaskId = ${task?.id}, path = ${task?.path}")
        }

        override fun retry(task: BaseDownloadTask?, e: Throwable?, retryingTimes: Int, soFarBytes: Int) {
            logWarning(tag, "FileDownloadListenerImpl :: retry ::\nsoFarBytes = $soFarBytes\ntaskId = ${task?.id}, path = ${task?.path}")
        }

        override fun error(task: BaseDownloadTask, e: Throwable) {
            logWarning(tag, "FileDownloadListenerImpl :: error ::\nmessage = ${e.message}\ntaskId = ${task.id}, path = ${task.path}")
        }

        override fun completed(task: BaseDownloadTask) {
            logWarning(tag, "FileDownloadListenerImpl :: completed ::\ntaskId = ${task.id}, path = ${task.path}")
        }

        override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
            logWarning(tag, "FileDownloadListenerImpl :: paused ::\ntaskId = ${task.id}, path = ${task.path}")
        }

        override fun warn(task: BaseDownloadTask) {
            logWarning(tag, "FileDownloadListenerImpl :: warn ::\ntaskId = ${task.id}, path = ${task.path}")
        }

        override fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
            logWarning(tag, "FileDownloadListenerImpl :: pending ::\ntaskId = ${task.id}, path = ${task.path}")
        }

        /**
         * Returns null for an unknown key or before any callback has been stored.
         */
        fun getCallback(key: String): DownloadCallback? {
            if (callbacks?.containsKey(key) == true) {
                return callbacks?.get(key)
            }
            return null
        }

        /**
         * Storing under an existing key replaces the earlier callback.
         */
        fun putCallback(key: String, callback: DownloadCallback) {
            if (callbacks == null) {
                callbacks = HashMap()
            }
            callbacks?.put(key, callback)
        }

        fun removeCallback(key: String) {
            if (callbacks?.containsKey(key) == true) {
                callbacks?.remove(key)
            }
        }
    }
}
