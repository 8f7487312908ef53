/*
 * Exposes the feature logger owned by LiveRoomJoiner through a separate holder object.
 */
package app.live2

import app.logging.Logger

object LiveLoggerHolder {
    val logger: Logger
        @JvmName("logger") get() = LiveRoomJoiner.getLogger()

    fun getLogger(): Logger = logger
}
