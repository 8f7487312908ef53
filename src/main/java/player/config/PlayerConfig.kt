/*
 * Turns a mutable builder into fixed settings, with each null builder field falling back to a
 * default: no retries, one thread, cache on, no preload, and PlayerLog.Default() for logging.
 */
package player.config

import app.player.api.PlayerLogger
import app.statusbar.PlayerLog

class PlayerConfig(
    builder: PlayerConfigBuilder = PlayerConfigBuilder()
) {
    val retryCount: Int = builder.retryCount ?: 0
    val threadCount: Int = builder.threadCount ?: 1
    val cacheEnabled: Boolean = builder.cacheEnabled ?: true
    /**
     * Has no default and stays null when the builder leaves it unset.
     */
    val cacheKey: String? = builder.cacheKey
    val cacheDirPath: String? = builder.cacheDirPath
    /**
     * The default cap is 536,870,912 bytes (512 MiB).
     */
    val maxCacheBytes: Long = builder.maxCacheBytes ?: (512L * 1024 * 1024)
    val preload: Boolean = builder.preload ?: false
    private val dataSource: PlayerLogger = builder.dataSource ?: PlayerLog.Default()

    class PlayerConfigBuilder {
        var retryCount: Int? = null
        var threadCount: Int? = null
        var cacheEnabled: Boolean? = null
        var cacheKey: String? = null
        var cacheDirPath: String? = null
        var maxCacheBytes: Long? = null
        var preload: Boolean? = null
        var debug: Boolean? = null
        var dataSource: PlayerLogger? = null

    }
}
