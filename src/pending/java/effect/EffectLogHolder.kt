package effect

import logging.Logger
import logging.Loggers

object EffectLogHolder {

    /**
     * Every ByteDance effect class logs through this one shared tag.
     */
    val logger: Logger = Loggers.withTag("base:media:processor-bytedance")

}
