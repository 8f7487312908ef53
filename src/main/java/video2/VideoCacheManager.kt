/*
 * Lazily creates one process-wide ExoPlayer SimpleCache, taking its directory and LRU size limit
 * from PlayerConfigHolder. Each getter fixes its value on the first call. Later calls ignore the
 * context and the config and return the stored value.
 */
package video2

import android.content.Context
import android.text.TextUtils
import app.statusbar.PlayerLog
import com.google.android.exoplayer2.database.ExoDatabaseProvider
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import player.config.CacheDirectory
import player.config.PlayerConfigHolder
import java.io.File

object VideoCacheManager {
    val TAG: String = VideoCacheManager::class.java.simpleName

    private var videoCache: Cache? = null

    fun getVideoCache2(context: Context?): Cache? {
        // The first call needs a non-null context, because context!! throws otherwise; later calls
        // may pass null.
        if (videoCache == null) {
            videoCache = SimpleCache(
                File(getCacheDirectory2(context)),
                LeastRecentlyUsedCacheEvictor(PlayerConfigHolder.config.maxCacheBytes),
                ExoDatabaseProvider(context!!)
            )
        }
        PlayerLog.log(TAG, ":: getVideoCache() cache=$videoCache")
        return videoCache
    }

    private var cacheDirectory: String? = null

    fun getCacheDirectory2(context: Context?): String? {
        if (cacheDirectory == null) {
            // A configured path is trimmed; a blank or missing one falls back to the app cache
            // directory. CacheDirectory.cacheDirName is then appended directly to the result.
            var cacheDir: String? = PlayerConfigHolder.config.cacheDirPath?.trim()
            if (TextUtils.isEmpty(cacheDir)) {
                cacheDir = context?.getCacheDir()?.absolutePath
            }
            cacheDirectory = cacheDir + CacheDirectory.cacheDirName
        }
        PlayerLog.log(TAG, ":: getCacheDirectory() cacheDir=$cacheDirectory")
        return cacheDirectory
    }
}
