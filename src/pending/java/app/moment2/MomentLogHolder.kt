@file:JvmName("MomentLogHolder")

package app.moment2

import logging.Logger
import logging.Logger2

/**
 * Single shared logger for the moment package, tagged "moment:common"; the JvmName lets Java call
 * it as MomentLogHolder.
 */
val momentLogger : Logger = Logger2.getLogger("moment:common")
