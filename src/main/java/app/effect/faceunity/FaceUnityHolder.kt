/*
 * Exposes one shared logger, created from a fixed tag, as a static field.
 */
package app.effect.faceunity

import app.logging.Logger
import app.logging.Logger2

object FaceUnityHolder {

    @JvmStatic
    val processor: Logger = Logger2.newLogger("base:media:processor-faceunity")

}
