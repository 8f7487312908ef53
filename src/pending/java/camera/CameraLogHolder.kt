package camera

import app.log.Logger
import app.log.Logger2

/**
 * Shared logger for the camera package.
 */
val tag: Logger = Logger2.getLogger("base:media:camera")
