package app.effect.faceunity

import logger.Logger
import logger.Logger2

object FaceUnityHolder {

    /**
     * One shared logger, created once when this object is first accessed.
     */
    @JvmStatic
    val processor: Logger = Logger2.getLogger("base:media:processor-faceunity")

}
