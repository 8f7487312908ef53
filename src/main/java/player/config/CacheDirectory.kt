/*
 * Holds the video cache folder name, prefixed with the platform file separator.
 */
package player.config

import java.io.File

internal object CacheDirectory{
    val cacheDirName = File.separator + "exo_video_cache"
}
