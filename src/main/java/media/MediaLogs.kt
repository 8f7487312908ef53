/*
 * Holds the base:media:processors logger used by MediaProcessorManager.
 */
package media

import app.logging.Logger2

object MediaLogs {
    val logger = Logger2.newLogger("base:media:processors")
}
