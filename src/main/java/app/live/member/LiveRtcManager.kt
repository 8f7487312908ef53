/*
 * Ties a PK live room to a shared RTC service. initRtcService fetches the service for a type,
 * leaves any channel still joined, registers this object's event and break-rule listeners and sets
 * the stream profile; joinChannel then joins with a role worked out from the room's seats. The
 * role, stream profile and encoder settings are read from the presenter's currentRoom on each
 * call, so the presenter must be set before these run. onDestroyRtc removes the registrations but
 * does not leave the channel; leaveChannel or stopLive does that.
 */
package app.live.member

import androidx.lifecycle.LifecycleOwner
import app.core.BreakRuleListener
import app.live.listener.LiveRoomListener
import app.pklive.room.getCurrentMemberId
import app.pklive.room.getSpeakerIds
import app.pklive.room.isLiveMember
import app.pklive.room.isVideoHallMode
import app.rtc.SpeakerRole
import app.rtc.StreamProfile
import app.rtc.event.RtcEventHandler
import app.util.CommonModule
import app.util5.logForced
import app.util5.logWarning
import com.daltavia.base.common.utils.IdUtils
import com.daltavia.core.common.bean.live.BreakTheRoleMsg
import com.daltavia.core.rtc.RtcService
import com.daltavia.core.rtc.config.VideoEncoderConfig
import com.daltavia.core.rtc.service.IRtcService
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import live.room.view.LiveRoomView

/**
 * The PK room's side of the RTC service: joins and leaves the room's channel, keeps the local
 * role in step with the seats, and applies the room's stream settings. The room comes from the
 * PkLiveController it is given.
 */
class LiveRtcManager(private var view: LiveRoomView?, private var presenter: PkLiveController?) : BreakRuleListener {

    private val tag = LiveRtcManager::class.java.simpleName

    private var service: IRtcService? = null

    private var listener: LiveRoomListener? = null

    /**
     * After a join succeeds, the service is marked as joined, the error layout is hidden and the
     * stage video is redrawn. view and presenter are read when the callback runs, so a later
     * setView or setPresenter is seen here.
     */
    private val eventHandler = object : RtcEventHandler {
        override fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {
            super.onJoinChannelSuccess(channel, uid, elapsed)
            logForced(tag, "onJoinChannelSuccess :: channel = $channel, uid = $uid")
            service?.setChannelJoined(true)
            view?.hideErrorMsgLayout()
            view?.refreshStageVideoView(presenter?.currentRoom)
        }
    }

    /**
     * The property and getRtcService below return the same field. The property's getter is renamed
     * for Java so that its name does not clash with getRtcService.
     */
    @get:JvmName("rtcServiceValue")
    val rtcService: IRtcService?
        get() = service

    fun getRtcService(): IRtcService? = service

    fun setView(view: LiveRoomView?) {
        this.view = view
    }

    fun bindListener(listener: LiveRoomListener?) {
        this.listener = listener
    }

    fun setPresenter(presenter: PkLiveController?) {
        this.presenter = presenter
    }

    fun getPresenter(): PkLiveController? = presenter

    fun initRtcService(rtcType: String) {
        val rtc = RtcService.getInstance(CommonModule.getContext(), rtcType) ?: return
        service = rtc
        // The service is shared, so a channel left joined by an earlier room is left first.
        if (rtc.isJoinChannelInvoked()) {
            rtc.leaveChannel()
        }
        rtc.registerBreakRuleListener(this)
        // The handler is removed before it is added, so running initRtcService again registers it
        // once rather than twice.
        rtc.unRegisterEventHandler(eventHandler)
        rtc.registerEventHandler(eventHandler)
        updateLiveMode()
    }

    fun joinChannel() {
        val room = presenter?.currentRoom ?: return
        val rtc = service ?: return
        val server = room.rtc_server
        // saveData is given the same token, push url and channel that the join below uses. Missing
        // values become empty strings rather than null.
        rtc.saveData(server?.access_token ?: "", server?.push_url ?: "", room.channel_id ?: "")
        val role = resolveRole(room)
        logForced(tag, "joinChannel :: room = ${room.room_id}, role = $role")
        rtc.joinChannel(server?.access_token ?: "", server?.push_url ?: "", room.channel_id ?: "", role, VideoEncoderConfig.from(server))
    }

    fun leaveChannel() {
        service?.leaveChannel()
    }

    fun stopLive() {
        service?.stopAudioMixing()
        service?.leaveChannel()
    }

    fun onDestroyRtc(owner: LifecycleOwner?) {
        logWarning(tag, "onDestroyRtc ::")
        service?.stopAudioMixing()
        service?.unRegisterEventHandler(eventHandler)
        service?.unRegisterBreakRuleListener(this)
    }

    fun startAudioMixing(path: String) {
        service?.startAudioMixing(path, false, false, 1)
    }

    fun stopAudioMixing() {
        service?.stopAudioMixing()
    }

    /**
     * Nothing happens when there is no view context or the message is null.
     */
    fun setBreakTheRule(message: BreakTheRoleMsg?) {
        val context = view?.getContext() ?: return
        if (message != null) {
            service?.setChannelBreakTheRule(context, message)
        }
    }

    override fun onBreakRuleStateChange(breaking: Boolean) {
        logWarning(tag, "onBreakRuleStateChange :: $breaking")
    }

    /**
     * Puts the room's speakers back into the mixed stream once a break-rule period is over.
     */
    fun clearVideoCompositingLayout(room: PkLiveRoom?) {
        // Speaker ids are decrypted as member ids and parsed to Int. Any id that fails to decrypt
        // or parse is dropped, so three speakers with one bad id give a two-element array. A null
        // room sends an empty array.
        val uids = room?.getSpeakerIds()
            ?.mapNotNull { IdUtils.decrypt(it, IdUtils.IdType.MEMBER)?.toIntOrNull() }
            ?.toIntArray() ?: IntArray(0)
        service?.setVideoCompositingLayout(uids)
    }

    /**
     * Brings the local role in line with the seats: the presenter speaks as PRESENT, a member on a
     * seat as MIC_SPEAKER, everyone else listens.
     */
    fun refreshAgoraMicAndVideo(room: PkLiveRoom?, isPresenter: Boolean) {
        // Nothing happens before a join has been invoked, so seat changes that arrive earlier are
        // not applied here. changeRole runs only when the role differs: for example, a member who
        // leaves a seat resolves to AUDIENCE, which differs from MIC_SPEAKER, so the role is
        // switched.
        val rtc = service ?: return
        if (room == null || !rtc.isJoinChannelInvoked()) {
            return
        }
        val role = if (isPresenter) SpeakerRole.PRESENT else resolveRole(room)
        if (role != rtc.getRole()) {
            rtc.changeRole(role, VideoEncoderConfig.from(room.rtc_server))
        }
        // Only the presenter resets the compositing layout.
        if (isPresenter) {
            clearVideoCompositingLayout(room)
        }
    }

    fun switchCamera() {
        service?.switchCamera()
    }

    fun updateLiveMode() {
        val room = presenter?.currentRoom
        // A null room counts as not being in video hall mode, so the profile is PK_LIVE.
        service?.liveMode = if (room?.isVideoHallMode() == true) StreamProfile.PK_LIVE_VIDEO_HALL else StreamProfile.PK_LIVE
    }

    fun updateVideoEncoderConfig() {
        val room = presenter?.currentRoom ?: return
        service?.setVideoEncoderConfig(VideoEncoderConfig.from(room.rtc_server))
    }

    /**
     * If the own id equals the room's current member id, the role is PRESENT. If the room lists it
     * as a live member, the role is MIC_SPEAKER. Otherwise the role is AUDIENCE. A null own id
     * never matches the first case and is passed to isLiveMember as it is.
     */
    private fun resolveRole(room: PkLiveRoom): SpeakerRole {
        val mineId = ExtCurrentMember.mine(CommonModule.getContext()).id
        return when {
            mineId != null && room.getCurrentMemberId() == mineId -> SpeakerRole.PRESENT
            room.isLiveMember(mineId) -> SpeakerRole.MIC_SPEAKER
            else -> SpeakerRole.AUDIENCE
        }
    }
}
