package imageloader

import baselog.LogUtil
import baselog.Logger

object ImageLoaderLogs {
    /**
     * Shared logger under a fixed tag for image loading logs.
     */
    val imageLoaderLogger: Logger= LogUtil.getLogger("base-media:imageloader")
}
