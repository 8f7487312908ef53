/*
 * Creates one shared logger tagged core:im and exposes it to Java as imLogger.
 */
package app.im

import app.logging.Logger
import app.logging.Logger2

val logger: Logger = Logger2.newLogger("core:im")

@JvmName("imLogger")
fun getLogger(): Logger = logger
