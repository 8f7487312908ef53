/*
 * Provides one shared logger tagged for the image loader module.
 */
package imageloader

import app.logging.Logger2
import app.logging.Logger

object ImageLoaderLogs {
    val imageLoaderLogger: Logger= Logger2.newLogger("base-media:imageloader")
}
