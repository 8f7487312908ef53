/*
 * Holds the one shared logger that the effect processor classes write to.
 */
package effect

import app.logging.Logger
import app.logging.Logger2

object EffectLogHolder {

    val logger: Logger = Logger2.newLogger("base:media:processor-bytedance")

}
