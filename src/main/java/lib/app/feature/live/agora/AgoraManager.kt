/*
 * Wraps the RTC service for the Agora provider: the constructor registers the event handler,
 * joinChannel stores the token, push URL, channel and role and joins only when enabled, and
 * destroy unregisters the handler before leaving. Every service call is skipped when no service
 * was returned.
 */
package lib.app.feature.live.agora

import android.content.Context
import app.rtc.RtcProvider
import app.rtc.SpeakerRole
import app.rtc.event.RtcEventHandler
import com.daltavia.core.rtc.RtcService
import com.daltavia.core.rtc.service.IRtcService

/**
 * 直播间声网管理
 */
class AgoraManager(context: Context, val scene: Scene, private val handler: RtcEventHandler?) {

    enum class Role(val value: Int) {
        PRESENT(SpeakerRole.PRESENT.value),
        MIC_SPEAKER(SpeakerRole.MIC_SPEAKER.value),
        AUDIENCE(SpeakerRole.AUDIENCE.value);

        /**
         * Maps by constant name, so each Role needs a SpeakerRole of the same name, or valueOf
         * throws.
         */
        fun toSpeakerRole(): SpeakerRole = SpeakerRole.valueOf(name)
    }

    enum class Scene {
        MASK_LIVE
    }

    private val rtcService: IRtcService? = RtcService.getInstance(context, RtcProvider.AGORA.value)
    private var enabled = false
    private var accessToken: String? = null
    private var pushUrl: String? = null
    private var channelId: String? = null
    private var role = Role.AUDIENCE
    var volumeIndication = false
        private set

    init {
        handler?.let { rtcService?.registerEventHandler(it) }
    }

    fun getRtcEngine(): IRtcService? = rtcService

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun prepare(accessToken: String?, pushUrl: String?, channelId: String?) {
        this.accessToken = accessToken
        this.pushUrl = pushUrl
        this.channelId = channelId
    }

    fun joinChannel(accessToken: String?, pushUrl: String?, channelId: String?, role: Role = this.role) {
        // Stored before the checks, so a skipped join still keeps the push URL for
        // startPushStream.
        prepare(accessToken, pushUrl, channelId)
        this.role = role
        val service = rtcService ?: return
        // setEnabled(true) must come first; a join skipped here is not retried later.
        if (!enabled || accessToken.isNullOrEmpty() || channelId.isNullOrEmpty()) {
            return
        }
        service.joinChannel(channelId, service.getUid(), accessToken, role.toSpeakerRole())
    }

    fun setClientRole(role: Role) {
        this.role = role
        rtcService?.changeRole(role.toSpeakerRole())
    }

    fun startPushStream() {
        val url = pushUrl
        // Only the presenter pushes, and only with a known URL.
        if (role == Role.PRESENT && !url.isNullOrEmpty()) {
            rtcService?.setPushUrl(url)
        }
    }

    fun stopPushStream(clearUrl: Boolean) {
        rtcService?.removePushStream()
        // Keeping the URL lets a later startPushStream resume the same push.
        if (clearUrl) {
            pushUrl = null
        }
    }

    fun updateLiveMemberUids(uids: IntArray) {
        // The composite layout is set only for the presenter.
        if (role == Role.PRESENT) {
            rtcService?.setVideoCompositingLayout(uids)
        }
    }

    fun enableAudioVolumeIndication(enabled: Boolean) {
        volumeIndication = enabled
    }

    fun muteLocalAudio(muted: Boolean) {
        rtcService?.muteLocalAudioStream(muted)
    }

    fun leaveChannel() {
        rtcService?.leaveChannel()
    }

    fun destroy() {
        handler?.let { rtcService?.unRegisterEventHandler(it) }
        leaveChannel()
    }
}
