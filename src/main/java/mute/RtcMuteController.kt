/*
 * Maps MuteControl onto an RTC service by switching all remote audio and all remote video streams
 * from one flag; with a null service every call does nothing.
 */
package mute

import com.daltavia.core.rtc.service.IRtcService

class RtcMuteController(var rtcService: IRtcService?): MuteControl {
    override fun setMuted(muted: Boolean) {
        // Audio is switched before video; either helper can also be called alone.
        muteRemoteAudio(muted)
        muteRemoteVideo(muted)
    }

    fun muteRemoteAudio(muted: Boolean) {
        if (muted) {
            rtcService?.muteAllRemoteAudioStream(false)
        } else {
            rtcService?.muteAllRemoteAudioStream(true)
        }
    }

    fun muteRemoteVideo(muted: Boolean) {
        if (muted) {
            rtcService?.muteAllRemoteVideoStream(false)
        } else {
            rtcService?.muteAllRemoteVideoStream(true)
        }
    }
}
