/*
 * Holds one shared camera Logger created with a fixed module tag.
 */
package camera

import app.logging.Logger
import app.logging.Logger2

object CameraLogHolder {
    val tag: Logger = Logger2.newLogger("base:media:camera")
}
