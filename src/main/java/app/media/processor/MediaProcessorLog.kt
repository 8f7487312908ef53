/*
 * Provides one shared logger tagged for the common media processor.
 */
package app.media.processor

import app.logging.Logger
import app.logging.Logger2

/**
 * 媒体处理器日志
 */
object MediaProcessorLog {
    val logger: Logger = Logger2.newLogger("base:media:processor-common")
}
