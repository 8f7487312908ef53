package video2

import android.content.Context
import android.text.TextUtils
import app.statusbar.CacheDatabaseProvider
import app.statusbar.PlayerLog
import f4.t_2
import f4.u_2
import player.config.CacheDirectory
import player.config.PlayerConfigHolder
import java.io.File

/**
 * Process-wide cache, built lazily on first use and then reused for every caller.
 */
object VideoCacheManager {
    val TAG: String = VideoCacheManager::class.java.simpleName

    private var videoCache: f4.a_2? = null

    /**
     * The first context and config seen decide the cache; later arguments are ignored once it
     * exists.
     */
    fun getVideoCache2(context: Context?): f4.a_2? {
        if (videoCache == null) {
            videoCache = u_2(
                File(getCacheDirectory2(context)),
                t_2(PlayerConfigHolder.getConfig().maxCacheSize),
                CacheDatabaseProvider(context)
            )
        }
        PlayerLog.log(TAG, ":: getVideoCache() cache=$videoCache")
        return videoCache
    }

    private var cacheDirectory: String? = null

    /**
     * Resolved once; a configured path that is blank after trimming falls back to the context
     * cache dir.
     */
    fun getCacheDirectory2(context: Context?): String? {
        if (cacheDirectory == null) {
            var cacheDir: String? = PlayerConfigHolder.getConfig().cacheDirPath?.trim()
            if (TextUtils.isEmpty(cacheDir)) {
                cacheDir = context?.getCacheDir()?.absolutePath
            }
            // If both the config path and the context are missing, the concatenation yields the
            // text "null" plus the dir name.
            cacheDirectory = cacheDir + CacheDirectory.sCacheDirName
        }
        PlayerLog.log(TAG, ":: getCacheDirectory() cacheDir=$cacheDirectory")
        return cacheDirectory
    }
}
