package com.daltavia.ui.live.agora

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.SurfaceView
import app.rtc.event.RtcEventDispatcher
import app.rtc.event.RtcEventForwarder
import app.rtc.event.RtcEventHandler
import com.daltavia.base.utils.ToastUtils
import com.daltavia.core.common.bean.live.BreakTheRoleMsg
import com.daltavia.base.common.utils.IdUtils
import com.daltavia.core.rtc.RtcService
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.utils.LogUtils
import io.agora.rtc.IRtcChannelEventHandler
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcChannel
import io.agora.rtc.RtcEngine
import io.agora.rtc.models.ChannelMediaOptions
import io.agora.rtc.video.VideoCanvas

/**
 * One RTC engine shared by several channels at once: each joined channel shows one remote member's
 * video, and in [ChannelMode.MIC_SPEAKER] the local camera and microphone are published into it.
 */
class AgoraManager(context: Context, private val handler: IRtcEngineEventHandler?) {

    /** A call of one engine channel: the scene that it serves, and its handler's engine events. */
    constructor(context: Context, sceneType: AgoraSceneType, handler: RtcEventHandler?) :
        this(context, handler?.let { RtcEventForwarder(RtcEventDispatcher().apply { addHandler(it) }) }) {
        this.sceneType = sceneType
    }

    enum class ChannelMode(val clientRole: Int) {
        MIC_SPEAKER(1),
        AUDIENCE(2)
    }

    enum class AgoraSceneType {
        VIDEO_CALL
    }

    /** PRESENT also relays the stream to the CDN address that the server gave. */
    enum class AgoraStreamMode {
        PRESENT,
        MIC_SPEAKER
    }

    var sceneType: AgoraSceneType? = null
        private set
    private val videoViews = HashMap<Int, SurfaceView>()
    private var engineChannelId: String? = null

    private val appContext: Context = context.applicationContext ?: context
    private val rtcUid: Int = IdUtils.toUid(ExtCurrentMember.mine(appContext).id, IdUtils.IdType.MEMBER)

    init {
        val current = engine
        if (current == null) {
            engine = RtcEngine.create(appContext, RtcService.config.agoraAppId, handler)
        } else if (handler != null) {
            current.addHandler(handler)
        }
        engine?.setChannelProfile(1)
        engine?.enableVideo()
    }

    /** Returns null when the engine has been released. */
    fun joinChannel(accessToken: String?, channelId: String?, mode: ChannelMode, handler: IRtcChannelEventHandler?): RtcChannel? {
        val rtcEngine = engine ?: return null
        val channel = rtcEngine.createRtcChannel(channelId) ?: return null
        channel.setClientRole(mode.clientRole)
        channel.setRtcChannelEventHandler(handler)
        val publish = mode == ChannelMode.MIC_SPEAKER
        val options = ChannelMediaOptions().apply {
            autoSubscribeAudio = true
            autoSubscribeVideo = true
            publishLocalAudio = publish
            publishLocalVideo = publish
        }
        val result = channel.joinChannel(accessToken, "", rtcUid, options)
        LogUtils.debug(TAG, "joinChannel :: channelId = $channelId, mode = $mode, result = $result")
        return channel
    }

    /** A view showing the remote video of [uid] in [channelId]; null when the engine has been released. */
    fun createVideoView(uid: Int, channelId: String): SurfaceView? {
        val rtcEngine = engine ?: return null
        val view = RtcEngine.CreateRendererView(appContext)
        rtcEngine.setupRemoteVideo(VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, channelId, uid))
        return view
    }

    fun leaveRtcChannel(channel: RtcChannel?) {
        channel ?: return
        channel.leaveChannel()
        channel.destroy()
    }

    fun enableLocalVideo(enabled: Boolean) {
        engine?.enableLocalVideo(enabled)
    }

    /** Joins the engine's own channel as a broadcaster (camera and microphone published). */
    fun joinChannel(accessToken: String?, pushUrl: String?, channelId: String?, mode: AgoraStreamMode) {
        val rtcEngine = engine ?: return
        rtcEngine.setClientRole(ChannelMode.MIC_SPEAKER.clientRole)
        engineChannelId = channelId
        val result = rtcEngine.joinChannel(accessToken, channelId, "", rtcUid)
        if (mode == AgoraStreamMode.PRESENT && !pushUrl.isNullOrEmpty()) {
            rtcEngine.addPublishStreamUrl(pushUrl, false)
        }
        LogUtils.debug(TAG, "joinChannel :: channelId = $channelId, mode = $mode, result = $result")
    }

    fun startPreview() {
        engine?.startPreview()
    }

    fun setEnableSpeakerphone(enabled: Boolean) {
        engine?.setEnableSpeakerphone(enabled)
    }

    fun getEngineController(): RtcEngine? = engine

    /** The view of [uid]'s video in the engine's channel: the local camera for this member, else the remote stream. */
    fun getSurfaceView(uid: Int): SurfaceView? {
        val rtcEngine = engine ?: return null
        val view = videoViews.getOrPut(uid) { RtcEngine.CreateRendererView(appContext) }
        setupVideo(rtcEngine, uid, view)
        return view
    }

    /** Binds each of [uids] that has a view to its stream again. */
    fun refreshRemoteVideos(uids: List<Int>) {
        val rtcEngine = engine ?: return
        uids.forEach { uid -> videoViews[uid]?.let { setupVideo(rtcEngine, uid, it) } }
    }

    private fun setupVideo(rtcEngine: RtcEngine, uid: Int, view: SurfaceView) {
        if (uid == rtcUid || uid == 0) {
            rtcEngine.setupLocalVideo(VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, engineChannelId, 0))
        } else {
            rtcEngine.setupRemoteVideo(VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, engineChannelId, uid))
        }
    }

    /** The server's notice of a broken rule: it shows, and the camera stays off for its ban period. */
    fun handleBreakTheRoleMsg(context: Context, msg: BreakTheRoleMsg?) {
        msg ?: return
        if (!msg.msg.isNullOrEmpty()) {
            ToastUtils.show(msg.msg)
        }
        val rtcEngine = engine ?: return
        rtcEngine.enableLocalVideo(false)
        Handler(Looper.getMainLooper()).postDelayed({ engine?.enableLocalVideo(true) }, msg.ban_peroid)
    }

    fun leaveChannel() {
        val rtcEngine = engine ?: return
        rtcEngine.leaveChannel()
        videoViews.clear()
        if (handler != null) {
            rtcEngine.removeHandler(handler)
        }
    }

    companion object {
        private const val TAG = "AgoraManager"
        private var engine: RtcEngine? = null

        @JvmStatic
        fun release() {
            if (engine != null) {
                RtcEngine.destroy()
                engine = null
            }
        }
    }
}
