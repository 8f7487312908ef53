/*
 * Holds one shared logger, created with the "core:rtc" tag, for RTC code.
 */
package core.rtc

import app.logging.Logger2

class RtcConstants {
    companion object {
        @JvmField
        val RTC_CHANNEL = Logger2.newLogger("core:rtc")
    }
}
