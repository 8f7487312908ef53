/*
 * Looks up the RTC engine's description text for an error code.
 */
package errors

import io.agora.rtc.RtcEngine

object AgoraErrorMessages {

    @JvmStatic
    fun getErrorMessage(code: Int): String? = RtcEngine.getErrorDescription(code)
}
