package app.file

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.text.TextUtils
import android.widget.ImageView
import app.util.CommonModule
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import digest.Md5Verifier
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import uikit.refresh.UiKitLogHolder

/**
 * Singleton that shows images through Glide and keeps a disk copy of each one under cacheDir.
 * Every load first looks in fileCache, then on disk. If the file is missing, the image comes from
 * the key as a URL, and a successful load starts loadExpression to download a copy. fileCache and
 * loadingKeys are shared by the load methods and the Rx callbacks.
 */
object ImageLoader {

    private var cachePath = ""
    /**
     * The path is built once and then kept in cachePath. It ends with a slash, so callers add file
     * names by plain concatenation.
     */
    val cacheDir get() = if (TextUtils.isEmpty(cachePath)) "${CommonModule.context?.externalCacheDir?.absolutePath}/expression/".also { cachePath = it } else cachePath//表情索引目录
    /**
     * Maps a key to its verified cache file. Entries are added only after a non-empty file is
     * found or a download succeeds, and CleanCacheCallback empties the map.
     */
    val fileCache = hashMapOf<String, File>()
    /**
     * Holds the keys whose download is running. It stops a second download of the same key and
     * keeps a partly written file from being taken as cached.
     */
    val loadingKeys = HashSet<String>()

    /**
     * 清除缓存目录下的图片文件
     */
    private fun cleanCacheDir(emitter: ObservableEmitter<Boolean>) {
        // Deletes each child and then the directory. It emits true whenever the directory existed,
        // whether or not the deletes succeeded.
        val file = File(cacheDir)
        if (file.exists() && file.isDirectory) {
            file.listFiles().forEach { it?.delete() }
            file.delete()
            emitter.onNext(true)
        } else {
            emitter.onNext(false)
        }
    }

    /**
     * Returns false for null and for a finishing Activity. It checks isDestroyed only on API 17
     * and above, and any Context that is not an Activity counts as alive.
     */
    fun isContextAlive(context: Context?): Boolean {
        if (context == null) return false
        if (context is Activity) {
            if (context.isFinishing) {
                return false
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                return !context.isDestroyed
            }
        }
        return true
    }

    /**
     * Returns false for a null or missing source. It creates the destination and its parent
     * folders if needed, and deletes a partly written destination when the copy throws.
     */
    fun copyFile(from: File?, to: File?): Boolean {
        if (from == null || to == null) return false
        if (!from.exists()) return false
        if (!to.exists()) {
            to.parentFile.mkdirs()
            to.createNewFile()
        }
        var fi: FileInputStream? = null
        var fo: FileOutputStream? = null
        try {
            fi = FileInputStream(from)
            fo = FileOutputStream(to)
            val buffer = ByteArray(1024)
            while (true) {
                val byteRead = fi.read(buffer)
                // read returns -1 at end of stream, which ends the loop.
                if (byteRead <= 0) {
                    break
                }
                fo.write(buffer, 0, byteRead)
            }
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            to.delete()
            return false
        } finally {
            try {
                fi?.close()
                fo?.close()
            } catch (e: IOException) {
                e.printStackTrace()
                to.delete()
            }
        }
    }

    /**
     * The cache file name is derived from the key alone, so the same key always maps to the same
     * file under cacheDir.
     */
    fun getFileName(key: String?) = Md5Verifier.md5(key)

    /**
     * Delivers a Bitmap to callback from the cached file if there is one, otherwise from the key.
     * Failures never reach callback.
     */
    fun loadBitmap(
        context: Context?,
        key: String?,
        placeL: Int = 0,
        callback: ImageLoadCallback<Bitmap>
    ) {
        if (context == null || !isContextAlive(context)) {
            return
        }
        var file = fileCache[key]
        if (file == null) {
            file = File(cacheDir + getFileName(key))
            // A file counts as cached only if it exists, is non-empty and is not being written.
            // For example, while loadExpression copies a key its name stays in loadingKeys, so the
            // half-copied file is skipped.
            if (file.exists() && file.length() > 0 && !loadingKeys.contains(key)) {
                // A null key is stored under the empty string.
                fileCache[key ?: ""] = file
            } else {
                file = null
            }
        }
        file ?: run {//缓存不存在
            // CacheSaveListener starts a background download once the remote bitmap is ready, so
            // later calls take the disk path.
            Glide.with(context).asBitmap().load(key).placeholder(placeL)
                .listener(CacheSaveListener(context, key))
                .into(LoadedBitmapTarget(callback))
            return
        }
        Glide.with(context).asBitmap().load(file).placeholder(placeL)
            .into(CachedBitmapTarget(callback))
    }

    /**
     * Does the same cache lookup as loadBitmap, but draws into an ImageView and chooses GIF or
     * still decoding.
     */
    fun loadImage(
        context: Context?,
        image: ImageView,
        key: String?,
        placeL: Int = 0
    ) {
        if (context == null || !isContextAlive(context)) {
            return
        }
        var file = fileCache[key]
        if (file == null) {
            file = File(cacheDir + getFileName(key))
            if (file.exists() && file.length() > 0 && !loadingKeys.contains(key)) {
                fileCache[key ?: ""] = file
            } else {
                file = null
            }
        }
        // The check is case-sensitive: "a.gif" is treated as a GIF, but "a.GIF" is decoded as a
        // still bitmap.
        val gif = (key?.endsWith(".gif") == true)
        file ?: run {//缓存不存在
            // ExpressionLoadCallback starts the cache download only after the image has shown
            // successfully.
            loadUrlIntoView(context, image, key, placeL, gif, ExpressionLoadCallback(context, key))
            return
        }
        loadFileIntoView(context, image, file, placeL, gif)
    }

    /**
     * Bitmap文件加载
     */
    private class CachedBitmapTarget(private val callback: ImageLoadCallback<Bitmap>) :
        SimpleTarget<Bitmap>() {
        /**
         * Only success is overridden, so a failed load never calls callback.
         */
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            callback.onSuccess(resource)
        }

    }

    /**
     * 有缓存处理的glide加载 加载过程中的失败不做处理
     */
    private class LoadedBitmapTarget(private val callback: ImageLoadCallback<Bitmap>) :
        SimpleTarget<Bitmap>() {
        /**
         * Forwards the remote bitmap; CacheSaveListener on the same request takes care of caching.
         */
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            callback.onSuccess(resource)
        }

    }

    /**
     * 文件图片加载
     */
    fun loadFileIntoView(
        context: Context?,
        view: ImageView,
        file: File?,
        placeL: Int,
        gif: Boolean
    ) {
        if (context == null || !isContextAlive(context)) {
            return
        }
        if (gif) {//动图
            // asGif keeps the animation, while asBitmap would decode only a single frame.
            Glide.with(context).asGif().load(file).placeholder(placeL).into(view)
        } else {//普通图片
            Glide.with(context).asBitmap().load(file).placeholder(placeL).into(view)
        }
    }

    /**
     * 网络图片加载
     */
    fun loadUrlIntoView(
        context: Context?,
        view: ImageView,
        key: String?,
        placeL: Int,
        gif: Boolean,
        listener: LoadCallback?
    ) {
        if (context == null || !isContextAlive(context)) {
            return
        }
        if (gif) {//动图
            // A null key is replaced by an empty string before it is passed to Glide.
            Glide.with(context).asGif()
                .load(key ?: "").placeholder(placeL).listener(GifLoadListener(listener)).into(view)
        } else {//普通图片
            Glide.with(context).asBitmap().load(key ?: "").placeholder(placeL)
                .listener(BitmapLoadListener(listener)).into(view)
        }
    }

    /**
     * Downloads key into cacheDir in the background, skipping keys already in loadingKeys. The
     * work runs on the io scheduler and the result is handled on the main thread. On error the key
     * is freed and the error is logged.
     */
    @SuppressLint("CheckResult")
    fun loadExpression(context: Context, key: String?) {
        if (loadingKeys.contains(key)) return
        loadingKeys.add(key ?: "")
        Observable.create<Boolean> { downloadToCache(context, key, it) }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(DownloadCallback(key)) { loadingKeys.remove(key); ErrorLogger(it) }
    }

    private fun downloadToCache(
        context: Context,
        key: String?,
        emitter: ObservableEmitter<Boolean>
    ) {
        // get() blocks until the download ends, which works only because this runs on
        // Schedulers.io(). Any exception it throws becomes onError and goes to ErrorLogger.
        val file =
            Glide.with(context).downloadOnly().load(key).submit().get()
        // Emits true only if the downloaded file was copied completely to its cache name.
        emitter.onNext(copyFile(file, File(cacheDir + getFileName(key))))
    }

    @SuppressLint("CheckResult")
    fun cleanCache(success: () -> Unit, fail: () -> Unit) {
        // The directory is deleted off the main thread, and success or fail is called on the main
        // thread.
        Observable.create<Boolean> {
            cleanCacheDir(it)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(CleanCacheCallback(success, fail))
    }

    /**
     * Receives the decoded result of loadBitmap.
     */
    interface ImageLoadCallback<T> {
        fun onSuccess(result: T)
    }

    /**
     * Signals success or failure of a URL load to loadUrlIntoView callers.
     */
    interface LoadCallback {
        fun complete()
        fun onFailure()
    }

    /**
     * 表情文件下载回调
     */
    private class DownloadCallback(private val key: String?) : (Boolean) -> Unit {
        override fun invoke(success: Boolean) {
            UiKitLogHolder.logger.i(
                "UikitExpressionLoader",
                "loadImage :: ${if (success) "加载到指定目录成功" else "加载到指定目录失败"}"
            )
            // The key is removed before the file is added to fileCache, so the next lookup accepts
            // the finished file.
            loadingKeys.remove(key)
            if (success) {
                val file = File(cacheDir + getFileName(key))
                fileCache[key ?: ""] = file
            }
        }
    }

    private object ErrorLogger : (Throwable) -> Unit {
        override fun invoke(error: Throwable) {
            UiKitLogHolder.logger.e("UikitExpressionLoader", "loadImage:: ${error.message}")
        }
    }

    /**
     * 缓存清理回调
     */
    private class CleanCacheCallback(private val success: () -> Unit, private val fail: () -> Unit) :
        (Boolean) -> Unit {
        /**
         * fileCache is cleared even when deletion failed, so later loads check the disk again.
         */
        override fun invoke(result: Boolean) {
            UiKitLogHolder.logger.i(
                "UikitExpressionLoader",
                "cleanCache :: 删除${if (result) "成功" else "失败"}"
            )
            fileCache.clear()
            if (result) {
                success.invoke()
            } else {
                fail.invoke()
            }
        }
    }

    /**
     * 表情文件加载回调
     */
    private class ExpressionLoadCallback(private val context: Context, private val key: String?) :
        LoadCallback {
        /**
         * Success means the URL is reachable, so loadExpression now downloads it for the cache.
         */
        override fun complete() {//加载成功的情况下 放入缓存
            loadExpression(context, key)
        }

        override fun onFailure() {//加载失败的情况下
            UiKitLogHolder.logger.i("UikitExpressionLoader", "loadImage :: glide加载失败")
        }

    }

    /**
     * Returning false from both methods lets Glide go on to set the drawable or error image on the
     * target.
     */
    private class GifLoadListener(private val listener: LoadCallback?) :
        RequestListener<GifDrawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<GifDrawable>?,
            isFirstResource: Boolean
        ): Boolean {
            listener?.onFailure()
            return false
        }

        override fun onResourceReady(
            resource: GifDrawable?,
            model: Any?,
            target: Target<GifDrawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            listener?.complete()
            return false
        }

    }

    /**
     * Bitmap version of GifLoadListener; it also returns false, so Glide handles the target as
     * usual.
     */
    private class BitmapLoadListener(private val listener: LoadCallback?) :
        RequestListener<Bitmap> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Bitmap>?,
            isFirstResource: Boolean
        ): Boolean {
            listener?.onFailure()
            return false
        }

        override fun onResourceReady(
            resource: Bitmap?,
            model: Any?,
            target: Target<Bitmap>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            listener?.complete()
            return false
        }

    }

    /**
     * Only a successful load starts the cache download; a failed one is left to Glide's usual
     * handling.
     */
    private class CacheSaveListener(private val context: Context, private val key: String?) :
        RequestListener<Bitmap> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Bitmap>?,
            isFirstResource: Boolean
        ): Boolean {
            return false
        }

        override fun onResourceReady(
            resource: Bitmap?,
            model: Any?,
            target: Target<Bitmap>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            loadExpression(context, key)
            return false
        }

    }
}
