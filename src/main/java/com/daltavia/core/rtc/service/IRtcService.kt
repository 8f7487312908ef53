/*
 * Declares the contract for a real-time audio and video service. It covers joining and leaving
 * channels, speaker roles, local preview and remote texture views, audio mixing and effects, CDN
 * push, watermarks and layouts for mixed streams, data streams, media relay, and listeners for
 * rule breaks and auth. Several members take or return Agora SDK types (RtcChannel,
 * ChannelMediaInfo, IVideoSource, IRtcChannelEventHandler), so every implementation works against
 * that SDK. The interface also sets default arguments, and its two-argument getTextureView
 * forwards with a null channelId. Overrides cannot redeclare these defaults, so the values written
 * here are the ones callers get.
 */
package com.daltavia.core.rtc.service

import android.content.Context
import android.view.TextureView
import app.core.ActionCallback
import app.core.AuthViewCallback
import app.core.BreakRuleListener
import app.mask.MaskController
import app.rtc.RoomMode
import app.rtc.RtcProvider
import app.rtc.SpeakerRole
import app.rtc.StreamProfile
import app.rtc.event.RtcEventHandler
import app.rtc.event.VideoFrame
import camera2.CameraController
import com.daltavia.core.common.bean.live.BreakTheRoleMsg
import com.daltavia.core.rtc.config.VideoEncoderConfig
import io.agora.rtc.IRtcChannelEventHandler
import io.agora.rtc.RtcChannel
import io.agora.rtc.mediaio.IVideoSource
import io.agora.rtc.video.ChannelMediaInfo
import java.io.File

/**
 * Rtc服务接口
 */
interface IRtcService {

    /**
     * 获取服务类型
     */
    fun getServiceType(): RtcProvider

    /**
     * 设置No name鉴权的水印
     */
    fun setNoNameAuth(roomMode: RoomMode?, watermarkPath: String?)

    /**
     * Accepts null, and getMaskController is nullable too, so callers must handle a missing
     * controller.
     */
    fun setMaskController(maskController: MaskController?)

    fun getMaskController(): MaskController?

    /**
     * 注册违规监听
     */
    fun registerBreakRuleListener(listener: BreakRuleListener)

    /**
     * 反注册违规监听
     */
    fun unRegisterBreakRuleListener(listener: BreakRuleListener)

    fun destroy()

    /**
     * 返回视频播放的视频帧界面
     */
    fun getTextureView(
        context: Context,
        hashCode: Int
    ): TextureView? = getTextureView(context, hashCode, null)

    /**
     * 返回视频播放的视频帧界面
     */
    fun getTextureView(
        context: Context,
        hashCode: Int,
        channelId: String?
    ): TextureView?

    /**
     * 设置处理器类型
     */
    fun setProcessorType(type: String)

    /**
     * 注册回调
     */
    fun registerEventHandler(handler: RtcEventHandler?)

    /**
     * 反注册回调
     */
    fun unRegisterEventHandler(handler: RtcEventHandler?)

    /**
     * 移除推流
     */
    fun removePushStream()

    /**
     * 设置推流地址
     */
    fun setPushUrl(url: String?)

    /**
     * 打开摄像头
     */
    fun enableLocalVideo(enabled: Boolean)

    /**
     * 开启视频
     */
    fun enableVideo(config: VideoEncoderConfig?)

    /**
     * 返回Camera Controller
     */
    fun getCamera(): CameraController?

    /**
     * 退出频道
     */
    fun leaveChannel()

    /**
     * 返回日志地址
     */
    fun getLogDir(): File

    /**
     * 保存数据
     */
    fun saveData(key: String?, value: String?, sp: String?)

    /**
     * 订阅第一帧本地视频帧
     */
    fun registerFirstLocalFrameListener(listener: ActionCallback?)

    fun disableThreeVideo(disAble: Boolean)

    /**
     * 设置推流是否成功
     */
    fun setPushSuccess(success: Boolean)

    /**
     * Forms a flag pair with setIsPlayAudioMixing. Nothing in this interface ties the flag to
     * startAudioMixing or stopAudioMixing.
     */
    fun getIsPlayAudioMixing(): Boolean

    fun setIsPlayAudioMixing(isPlay: Boolean)

    /**
     * Declared as var, so every implementation must supply both a getter and a setter for this
     * nullable profile.
     */
    var liveMode: StreamProfile?

    /**
     * 开/关 ktv模式
     */
    fun setAudioKtvMode(enable: Boolean)

    /**
     * 混合流加水印的尺寸
     */
    fun setWaterMaskSize(width: Int, height: Int)

    /**
     * 对所有远端用户视频静音
     */
    fun muteAllRemoteVideoStream(muted: Boolean)
    /**
     * Takes the preset as a bare Int, and this signature imposes no range on it.
     */
    fun setLocalVoiceReverbPreset(preset: Int)

    /**
     * 混流布局
     */
    fun setVideoCompositingLayout(layouts: IntArray)

    /**
     * 混流布局
     */
    fun setVideoCompositingLayout(layouts: IntArray, extraLayout: String?)

    /**
     * 重试cdn推流
     */
    fun retryPushToCDN()

    /**
     * 清空水印
     */
    fun clearWatermark()

    /**
     * 设置7V7水印信息
     */
    fun setSevenVideoBgUrl(url: String?)

    /**
     * 设置7V7破冰水印信息
     */
    fun setSevenVideoBreakBgUrl(url: String?)

    /**
     * 重置Agora具体参数
     */
    fun resetAgoraManagerParams()

    /**
     * 重置音视频服务相关参数
     */
    fun resetAudio()
    fun stopChannelMediaRelay()
    /**
     * Pairs with stopChannelMediaRelay. createChannelMediaInfo builds the non-null
     * ChannelMediaInfo values that fit both of these nullable parameters, and the result comes
     * back as a plain Int.
     */
    fun startChannelMediaRelay(src: ChannelMediaInfo?, destList: ChannelMediaInfo?): Int
    fun createChannelMediaInfo(channelName: String?, token: String?, uId: Int): ChannelMediaInfo
    /**
     * The Int returned here is the id that sendStreamMessage takes as dataStreamId. The reliable
     * and ordered flags are chosen only at creation, because sending takes no such flags.
     */
    fun createDataStream(reliable: Boolean, ordered: Boolean): Int
    /**
     * The message is raw bytes, so the caller must encode any text before sending it.
     */
    fun sendStreamMessage(dataStreamId: Int, message: ByteArray)

    fun switchMusicType(audioUrl: String, type: Int)
    /**
     * Duration, volume and current position all come back as a plain Int, and the signature states
     * no unit.
     */
    fun getAudioMixingDuration(): Int
    fun getAudioMixingVolume(): Int
    fun adjustAudioMixingVolume(volume: Int)
    fun adjustRecordingSignalVolume(volume: Int)
    /**
     * Pairs with resumeAudioMixing; stopAudioMixing is the separate call for ending playback.
     */
    fun pauseAudioMixing()
    fun resumeAudioMixing()
    fun getAudioMixingCurrentPosition(): Int
    fun playEffect(soundId: Int, path: String?, cycle: Int, showProgress: Boolean)

    /**
     * 自定义采集
     * 开/关自定义
     */
    fun enableCustomVideoCapture(enable: Boolean)

    /**
     * 开/关外部声音采集
     */
    fun enableCollectExternalSound(enable: Boolean)
    /**
     * Query counterpart of enableCustomVideoCapture.
     */
    fun isEnabledCustomVideoCapture(): Boolean

    /**
     * Nullable, so callers must check the Agora IVideoSource before using it.
     */
    fun getVideoSource(): IVideoSource?

    /**
     * 自定义数据推送流
     */
    fun pushVideoFrame(videoFrame: VideoFrame)

    /**
     * 本地静音
     */
    fun muteLocalAudioStream(muted: Boolean)

    /**
     * 对指定远端用户音频静音/取消静音
     */
    fun muteRemoteAudioStream(uId: Int, muted: Boolean)

    /**
     * 播放音效
     */
    fun playMusic(audioUrl: String?, loop: Boolean)

    /**
     * 播放音效
     */
    fun playMusic(audioUrl: String?, returnTime: Int = 0)

    /**
     * 停止正在播放的本地音频文件
     */
    fun stopMusic()

    /**
     * 停止播放本地音频文件
     */
    fun stopAudioMixing()

    /**
     * 开始播放本地音乐文件
     */
    fun startAudioMixing(
        filePath: String?,
        loopback: Boolean,
        replace: Boolean,
        cycle: Int
    )

    fun setVideoEncoderConfig(config: VideoEncoderConfig?)
    /**
     * Omitting config passes a newly built VideoEncoderConfig() rather than null.
     */
    fun changeRole(
        role: SpeakerRole,
        config: VideoEncoderConfig = VideoEncoderConfig()
    )

    /**
     * 切换扬声器
     */
    fun switchSpeakerPhone(enable: Boolean): Boolean

    /**
     * These two overloads take no channel name; only the third joinChannel accepts channelName,
     * uid and channelKey.
     */
    fun joinChannel(role: SpeakerRole): Int

    fun joinChannel(role: SpeakerRole, config: VideoEncoderConfig): Int

    /**
     * Like changeRole, config defaults to a new VideoEncoderConfig(), so this call can be made
     * with four arguments.
     */
    fun joinChannel(
        channelName: String?,
        uid: String?,
        channelKey: String?,
        role: SpeakerRole,
        config: VideoEncoderConfig = VideoEncoderConfig()
    ): Int

    /**
     * 加入Rtc Channel
     */
    fun joinRtcChannel(
        channelId: String?,
        accessToken: String?,
        role: SpeakerRole,
        eventHandler: IRtcChannelEventHandler?
    ): RtcChannel?

    fun joinSyriVelRtcChannel(
        channelId: String?,
        accessToken: String?,
        role: SpeakerRole,
        eventHandler: IRtcChannelEventHandler?
    ): RtcChannel?

    /**
     * 退出rtcChannel
     */
    fun leaveRtcChannel(channel: RtcChannel?)

    /**
     * 销毁rtcChannel
     */
    fun destroyRtcChannel(channel: RtcChannel?)
    /**
     * Both sound calls take an index and a loop flag, and no range for the index is declared here.
     */
    fun playApplaud(index: Int, loop: Boolean)
    fun playLaugh(index: Int, loop: Boolean)

    /**
     * 重置声音设备
     */
    fun resetHeadSet(callback: ((isEarPhoneOn: Boolean) -> Unit)? = null)

    /**
     * 静音
     */
    fun muteLocalVideoStream(muted: Boolean)

    /**
     * 对所有远端音频静音/取消静音
     */
    fun muteAllRemoteAudioStream(muted: Boolean)

    /**
     * 渲染本地视频在该视图上
     */
    fun setLocalPreview(face_render_view: TextureView?)

    /**
     * 切换摄像头
     */
    fun switchCamera()

    /**
     * 设置断麦规则
     */
    fun setChannelBreakTheRule(context: Context?, msg: BreakTheRoleMsg?)

    /**
     * 设置断麦规则
     */
    fun setChannelBreakTheRule()

    /**
     * 清楚事件回调
     */
    fun clearEventHandler()

    /**
     * 清楚违规监听
     */
    fun clearBreakRuleListener()

    /**
     * 获取Rtc服务当前设置的角色
     */
    fun getRole(): SpeakerRole

    /**
     * The uid is a non-null String here, while joinChannel takes it as a nullable String.
     */
    fun getUid(): String

    fun setUid(uid: String)
    /**
     * The unregister call takes no argument, unlike the break-rule and event-handler pairs, which
     * name the listener to remove.
     */
    fun registerNoNameAuthListener(authViewCallback: AuthViewCallback?)
    fun unRegisterNoNameAuthListener()
    /**
     * setChannelJoined and isJoinChannelInvoked are separate members, and the interface does not
     * state that one reads what the other writes.
     */
    fun setChannelJoined(channelJoined: Boolean)
    fun isJoinChannelInvoked(): Boolean

    /* 是否视频开 */
    fun isVideoEnabled(): Boolean

    /* 是否扬声器开 */
    fun isSpeakerphoneEnabled(): Boolean
}
