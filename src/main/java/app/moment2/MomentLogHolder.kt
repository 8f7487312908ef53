/*
 * Exposes one shared logger tagged moment:common, which Java reaches through MomentLogHolder.
 */
@file:JvmName("MomentLogHolder")

package app.moment2

import app.logging.Logger
import app.logging.Logger2

val momentLogger : Logger = Logger2.newLogger("moment:common")
