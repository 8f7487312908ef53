/*
 * Hands out one shared instance that keeps the application context. Each call builds a fresh chain
 * of data source factories. An HTTP factory with any given headers sits inside a default factory
 * that can also read local URIs. For http and https paths, and only when caching is asked for, a
 * cache reader wraps that chain. The chain feeds a progressive source, and a repeat mode of 0
 * wraps that source in a looping source.
 */
package app.statusbar

import android.content.Context
import android.net.Uri
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.LoopingMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.util.Util
import video2.VideoCacheManager

/**
 * Builds the media sources of the ExoPlayer engine: network paths go through the shared video
 * cache when caching is asked for, other paths (files, assets, content) are read directly.
 */
class MediaSourceFactory private constructor(context: Context) {

    /**
     * Keeps the application context, so the singleton never holds a reference to an activity.
     */
    private val context: Context = context.applicationContext

    /**
     * Repeat mode 0 loops the source forever; any other value plays it once.
     */
    fun createMediaSource(path: String, headers: Map<String, String>?, shouldCache: Boolean, repeatMode: Int): MediaSource {
        val httpFactory = DefaultHttpDataSource.Factory()
            .setUserAgent(Util.getUserAgent(context, context.packageName))
            .setAllowCrossProtocolRedirects(true)
        // Null or empty headers leave the factory's default request properties unset.
        if (!headers.isNullOrEmpty()) {
            httpFactory.setDefaultRequestProperties(headers)
        }
        val upstream = DefaultDataSourceFactory(context, httpFactory)
        // A local path skips the cache even when shouldCache is true; a file path, for example,
        // has no http scheme.
        val cache = if (shouldCache && isNetworkPath(path)) VideoCacheManager.getVideoCache2(context) else null
        val dataSourceFactory: DataSource.Factory = if (cache != null) {
            // With FLAG_IGNORE_CACHE_ON_ERROR, a cache read error makes the read bypass the cache
            // and go to the upstream source instead of failing.
            CacheDataSource.Factory()
                .setCache(cache)
                .setUpstreamDataSourceFactory(upstream)
                .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
        } else {
            upstream
        }
        val source = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(path))
        PlayerLog.debug(TAG, ":: createMediaSource() path=$path, cache=${cache != null}, repeatMode=$repeatMode")
        return if (repeatMode == 0) LoopingMediaSource(source) else source
    }

    private fun isNetworkPath(path: String): Boolean {
        // A path without a scheme yields null and counts as local. The comparison is
        // case-sensitive, so "HTTP" does not match.
        val scheme = Uri.parse(path).scheme
        return scheme == "http" || scheme == "https"
    }

    companion object {
        private val TAG = MediaSourceFactory::class.java.simpleName

        @Volatile
        private var instance: MediaSourceFactory? = null

        @JvmStatic
        fun getInstance(context: Context): MediaSourceFactory {
            // Double-checked locking: once the volatile field is set, the read skips the lock, and
            // the second check inside the lock stops two threads from both creating an instance.
            // The first caller's context is the one kept.
            return instance ?: synchronized(this) {
                instance ?: MediaSourceFactory(context).also { instance = it }
            }
        }
    }
}
