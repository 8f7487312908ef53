/*
 * Configures Glide's caches and adds one custom model loader. applyOptions sets a 5 MiB memory
 * cache, an 8 MiB bitmap pool and a 200 MiB disk cache in a glide_cache folder under the app's
 * files directory. registerComponents puts ImageUrlLoader.Factory ahead of Glide's built-in
 * String-to-InputStream loaders.
 */
package com.daltavia.base.media.imageloader.glide

import android.content.Context
import androidx.annotation.Keep
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.module.GlideModule
import imageloader.ImageLoaderLogs
import app.image2.ImageUrlLoader
import java.io.File
import java.io.InputStream

@Keep
open class YdGlideModule : GlideModule {

    private val TAG = YdGlideModule::class.java.simpleName

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        builder.setMemoryCache(LruResourceCache((5 * 1024 * 1024).toLong()))
        builder.setBitmapPool(LruBitmapPool((8 * 1024 * 1024).toLong()))
        try {
            val cacheDir = File(context.filesDir, "glide_cache")
            // The test is true whether or not the path exists, so delete and mkdir run on every
            // call. File.delete does not remove a non-empty directory; it returns false instead.
            if (cacheDir.exists() || !cacheDir.isDirectory) {
                cacheDir.delete()
                cacheDir.mkdir()
            }
            builder.setDiskCache(DiskLruCacheFactory(cacheDir.absolutePath, (200 * 1024 * 1024).toLong()))
            ImageLoaderLogs.imageLoaderLogger.info(TAG, "applyOptions :: Cache Dir = ${cacheDir.absolutePath}")
        } catch (exp: Exception) {
            // On failure, the memory cache and bitmap pool set above stay in effect, and Glide
            // keeps its default disk cache.
            ImageLoaderLogs.imageLoaderLogger.info(TAG, "applyOptions :: exp = ${exp.message}")
            exp.printStackTrace()
        }
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        registry.prepend(
                String::class.java,
                InputStream::class.java,
                ImageUrlLoader.Factory()
        )
    }
}
