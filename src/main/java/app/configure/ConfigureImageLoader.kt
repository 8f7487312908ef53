/*
 * Turns image URLs from dynamic configuration into bitmaps or files. It checks an in-memory LRU
 * cache first, then a file in the app's private files directory, and otherwise starts a background
 * download and returns null for now. The cache file name is the MD5 of the URL plus an extension
 * taken from the URL suffix, and getCacheFile computes that path for both loading and saving.
 * ImageLoadTask runs on a cached thread pool, fetches the URL, hands the body to saveStream and
 * then removes its entry from the shared task map. Callers pick up the result by calling again
 * after the download has finished.
 */
package app.configure

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.LruCache
import app.config.ConfigApi
import app.configure.ImageFormatDetector.ImageFormat
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.ConcurrentHashMap
import app.logging.Logger2
import network.ApiClientManager
import okhttp3.ResponseBody
import retrofit2.Response
import digest.Md5Verifier

/**
 * 专门用于从动态配置中下载图片
 */
class ConfigureImageLoader private constructor(context: Context) {

    private val tag = ConfigureImageLoader::class.java.simpleName
    private lateinit var cacheDir: File
    private lateinit var executor: Executor
    /**
     * Keyed by URL. A URL is present only while its download is queued or running, because
     * ImageLoadTask removes it in finally.
     */
    private lateinit var tasks: MutableMap<String, ImageLoadTask> // 用于管理所有任务
    private lateinit var threadFactory: ThreadFactory
    private lateinit var memoryCache: BitmapMemoryCache

    init {
        threadFactory = ConfigureThreadFactory()
        tasks = ConcurrentHashMap()
        cacheDir = File(context.filesDir, "configure_ui")
        executor = Executors.newCachedThreadPool(threadFactory)
        memoryCache = BitmapMemoryCache()
    }

    /**
     * Returns null when the URL ends in none of the four known extensions, and callers treat that
     * as uncacheable. For example, "…/a.jpeg" maps to "<md5>.jpg".
     */
    fun getCacheFile(imageURL: String): File? {
        val filename = Md5Verifier.md5(imageURL)
        return when (ImageFormatDetector.resolve(imageURL)) {
            ImageFormat.SVGA -> File(cacheDir, "$filename.svga")
            ImageFormat.PNG -> File(cacheDir, "$filename.png")
            ImageFormat.JPG -> File(cacheDir, "$filename.jpg")
            ImageFormat.WEBP -> File(cacheDir, "$filename.webp")
            else -> null
        }
    }

    /**
     * A blank URL returns null without starting a download. A first miss also returns null while
     * the download starts, so callers must call again later.
     */
    fun loadImage(imageURL: String): Bitmap? {    // 需从内存加载/下载/本地3部分获取
        if (imageURL.isBlank()) return null
        val filename = Md5Verifier.md5(imageURL)
        //从内存加载
        memoryCache[filename]?.apply {
            Logger2.error(tag, "[ConfigureImageLoader $imageURL] loadImage from Memory!")
            return this
        }

        //从文件加载
        loadBitmapFromDisk(imageURL)?.apply {
            Logger2.error(tag, "[ConfigureImageLoader $imageURL] loadImage from Disk!")
            // A disk hit is stored in memory under the MD5 key, so the next call skips decoding
            // the file.
            memoryCache.put(filename, this) //加入内存
            return this
        }

        //开始异步下载
        val task = ImageLoadTask(imageURL)
        // putIfAbsent returns null only for the first caller, so repeated calls during a download
        // do not queue a second one.
        if (tasks.putIfAbsent(imageURL, task) == null) {
            executor.execute(task)
        }
        return null
    }

    /**
     * 从本地download文件夹加载文件
     */
    private fun loadBitmapFromDisk(imageURL: String): Bitmap? {
        val path = getCacheFile(imageURL)?.absolutePath
        // If BitmapFactory cannot decode the file it returns null, and loadImage then falls
        // through to downloading.
        return path?.takeIf { File(it).exists() }?.run { BitmapFactory.decodeFile(path) }
    }

    /**
     * 用于SVGA获取
     */
    fun loadSvga(imageURL: String): File? {    // 需从内存加载/下载/本地3部分获取
        if (imageURL.isBlank()) return null
        var svga: File? = getCacheFile(imageURL)
        if (svga == null)
            Logger2.warn(tag, "[[ConfigureImageLoader $imageURL] loadSvga from Memory!]")
        // An SVGA file is returned as a path without being decoded. Its existence on disk is the
        // only cache check.
        svga?.takeIf { svga?.exists() == true }?.apply {
            Logger2.error(tag, "[ConfigureImageLoader $imageURL] loadSvga from Memory!")
            return this
        }

        //异步下载
        executor.execute(ImageLoadTask(imageURL))
        return null
    }

    @Throws(IOException::class)
    private fun saveStream(imageURL: String, inputStream: InputStream) {
        val cacheFile: File? = getCacheFile(imageURL)
        // For an unknown format nothing is written, and the caller still owns and closes the
        // stream.
        cacheFile ?: return
        if (!cacheDir.exists()) cacheDir.mkdir()
        // The temp file lives in the same directory, so the rename stays on one filesystem and the
        // cache name never points at a partial download.
        val tmpFile = File.createTempFile(cacheFile.name, ".tmp", cacheDir)

        // 写入缓存文件中
        try {
            FileOutputStream(tmpFile).use { fos ->
                val buffer = ByteArray(8192)
                var len: Int
                // Copies in 8 KB chunks until read returns -1 into a temporary file, which is
                // renamed to the cache file only after the copy completes.
                while ((inputStream.read(buffer).also { len = it }) != -1) {
                    fos.write(buffer, 0, len)
                }
                fos.flush()
            }
            // Once the rename succeeds, the delete in finally finds nothing at the temp path. On
            // any failure it removes the partial file.
            if (!tmpFile.renameTo(cacheFile)) throw IOException("rename failed")
        } finally {
            tmpFile.delete()
        }
    }

    /**
     * Runs on an executor thread. Every exception is logged and swallowed, so a failed download
     * shows up only as a later cache miss.
     */
    private inner class ImageLoadTask(private var url: String?) : Runnable {
        override fun run() {
            // 通过okhttp下载
            var inputStream: InputStream? = null
            try {
                val createDefaultService = network.ApiClientManager.createDefaultService(
                    ApiClientManager.ClientType.BASIC,
                    ConfigApi::class.java
                )
                val response: Response<ResponseBody?> = createDefaultService.fetchUrl(url).execute()
                Logger2.error(tag, "[LoaderTask $url] code = ${response.code()}")
                if (response.isSuccessful) {
                    response.body()?.apply { inputStream = byteStream() }
                    // The stream is saved only for 2xx responses that have a body. Other status
                    // codes are only logged.
                    url?.apply { inputStream?.apply { saveStream(url!!, inputStream!!) } }
                    Logger2.error(tag, "[LoaderTask $url] download success!")
                }
            } catch (e: Exception) {
                Logger2.error(tag, "[LoaderTask $url] download failed! 错误信息:${e.message}")
            } finally {
                inputStream?.apply { kotlin.runCatching { close() } }
                // Removing the entry even after a failure lets a later loadImage call retry the
                // download.
                tasks.remove(url)
            }
        }
    }

    /**
     * sizeOf measures each bitmap in bytes (rowBytes × height), so the 1000 capacity is a byte
     * budget, not an entry count.
     */
    private class BitmapMemoryCache :
        LruCache<String, Bitmap>(1000) {
        override fun sizeOf(key: String, value: Bitmap): Int {
            return value.rowBytes * value.height
        }
    }

    private class ConfigureThreadFactory : ThreadFactory {
        private val threadCounter = AtomicInteger(1)
        override fun newThread(r: Runnable): Thread {
            // The counter starts at 1, so threads are named "#1", "#2" and so on in creation
            // order.
            return Thread(r, "example-ConfigureImageLoader #${threadCounter.getAndIncrement()}")
        }
    }


    companion object {
        @Volatile
        private var instance: ConfigureImageLoader? = null

        /**
         * Double-checked locking on a volatile field. Only the context from the first call is
         * used, to find filesDir; later contexts are ignored.
         */
        fun getInstance(context: Context): ConfigureImageLoader? {
            if (instance == null) {
                synchronized(ConfigureImageLoader::class.java) {
                    if (instance == null) {
                        instance = ConfigureImageLoader(context)
                    }
                }
            }
            return instance
        }
    }
}
