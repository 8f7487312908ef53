/*
 * Shared logger for the core RTC code, named core:rtc.
 */
package logging

import app.logging.Logger
import app.logging.Logger2

object RtcLogger {
    val logger: Logger = Logger2.newLogger("core:rtc")
}
