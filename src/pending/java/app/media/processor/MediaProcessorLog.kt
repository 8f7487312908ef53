package app.media.processor

import app.log.Logger
import app.log.Logger2

/**
 * 媒体处理器日志
 */
object MediaProcessorLog {
    /**
     * A single shared logger for the media processor classes.
     */
    val logger: Logger = Logger2.getLogger("base:media:processor-common")
}
