package com.daltavia.ui.live.agora

import android.content.Context
import android.view.SurfaceView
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
class AgoraManager(context: Context, handler: IRtcEngineEventHandler?) {

    enum class ChannelMode(val clientRole: Int) {
        MIC_SPEAKER(1),
        AUDIENCE(2)
    }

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
        rtcEngine.setClientRole(mode.clientRole)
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
