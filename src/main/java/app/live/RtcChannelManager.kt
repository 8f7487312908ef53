/*
 * Joins RTC channels as an audience member and shows one remote user's video inside a given
 * ViewGroup, keyed by room id. showVideo checks for floating windows and input, lazily creates the
 * shared service, then calls joinRtcChannel, which skips rooms already joined or currently shown.
 * JoinChannelCallback turns channel events for the target uid into the states 1 (joined), 2 (first
 * frame) and 3 (left). showVideo reacts to these on the main thread by attaching a hidden texture
 * view, making it visible, or clearing the container. hideLiveVideo leaves every recorded channel
 * and clears the shared map and room id, optionally destroying channels and dropping the service.
 */
package app.live

import android.view.View
import android.view.ViewGroup
import agora.event.ChannelEventHandler
import app.live.floating.LiveVideoFloatManager
import app.live.member.DorraVexManager
import app.rtc.SpeakerRole
import app.util.CommonModule
import app.util5.ThreadUtils
import app.util5.logWarning
import com.daltavia.common.utils.StringUtils
import com.daltavia.core.rtc.RtcService
import com.daltavia.core.rtc.service.IRtcService
import com.daltavia.ui.live.video.bean.VideoRoom
import io.agora.rtc.RtcChannel
import kotlin.jvm.internal.Ref
import live.group.tag.SyriVelFloatManager

object RtcChannelManager {

    val tag = RtcChannelManager::class.java.simpleName

    private var rtcService: IRtcService? = null

    /**
     * Room id of the last join attempt; it blocks a repeat join of that room until hideLiveVideo
     * resets it to an empty string.
     */
    var currentRoomId: String? = ""
        private set

    /**
     * One entry per joined room: the container showing its video and the channel to leave later.
     * It is filled both when the join call returns and again in onJoinChannelSuccess.
     */
    private var channelMap = HashMap<String?, Pair<ViewGroup, RtcChannel>>()

    // 加入频道成功
    val STATE_JOIN_SUCCESS = 1

    // 视频首帧
    val STATE_VIDEO_READY = 2

    // 主播离开
    val STATE_LEFT = 3

    fun joinRtcChannel(
        videoRoom: VideoRoom?,
        targetUid: Int,
        group: ViewGroup,
        onResult: (state: Int) -> Unit
    ) {
        // 以观众身份加入频道，根据token接收视频流资源
        val status = Ref.BooleanRef()
        logWarning(tag, "joinRtcChannel:: access_token = ${videoRoom?.access_token} channel_id = ${videoRoom?.channel_id}  " +
                "contains  =  ${channelMap.containsKey(videoRoom?.room_id)} \n currentShowVideoRoomId = $currentRoomId  videoRoom?.room_id = ${videoRoom?.room_id}")
        // Both guards make a second call for the same room a no-op, so onResult is not invoked for
        // it.
        if (channelMap.containsKey(videoRoom?.room_id)) return
        if (currentRoomId == videoRoom?.room_id) return
        currentRoomId = videoRoom?.room_id
        // The BooleanRef is handed to the callback, which sets it when the target uid joins the
        // channel.
        val channel = rtcService?.joinRtcChannel(videoRoom?.access_token ?: "", videoRoom?.channel_id ?: "", SpeakerRole.AUDIENCE, JoinChannelCallback(targetUid, onResult, videoRoom, group, status))
        if (channel != null) {
            channelMap[videoRoom?.room_id ?: ""] = Pair(group, channel)
        }
    }

    fun showVideo(videoRoom: VideoRoom?, targetId: String?, layoutVideo: ViewGroup, onResult: (state: Int) -> Unit) {
        // 小窗隐藏视频
        if (LiveVideoFloatManager.isShowing || SyriVelFloatManager.isFloatShowing || DorraVexManager.isShowing()) return
        // Only the first call creates the service, so the which value of later rooms is ignored
        // until hideLiveVideo with destroy clears it.
        initService(videoRoom?.which ?: "1")
        var targetUid = 0
        try {
            // For example "12" gives uid 12, while "0" or "-5" returns here without joining.
            targetUid = targetId?.toInt() ?: 0
            // 视频流不存在
            if (targetUid <= 0) {
                return
            }
        } catch (e: Exception) {
        }
        logWarning(tag, "showVideo:: access_token = ${videoRoom?.access_token} channel_id = ${videoRoom?.channel_id}  targetId = $targetId targetUid = $targetUid")
        if (StringUtils.isEmptyString(videoRoom?.access_token) || StringUtils.isEmptyString(videoRoom?.channel_id) || StringUtils.isEmptyString(targetId)) return

        joinRtcChannel(videoRoom, targetUid, layoutVideo) { state ->
            if (state == STATE_JOIN_SUCCESS) {
                ThreadUtils.renderOnMain {
                    val surfaceView = rtcService?.getTextureView(layoutVideo.context, targetUid, videoRoom?.channel_id)
                    logWarning(tag, "showVideo:: targetId = $targetId  surfaceView = ${surfaceView != null} " +
                            "item.layout_video.childCount = ${layoutVideo.childCount}")
                    // The float checks are repeated because a floating window may have opened
                    // between the join and this main-thread step. The empty-container check keeps
                    // a second view from being stacked.
                    if (layoutVideo.childCount == 0 && surfaceView != null && !LiveVideoFloatManager.isShowing && !SyriVelFloatManager.isFloatShowing && !DorraVexManager.isShowing()) {
                        // The view stays hidden until the first decoded frame (state 2) makes it
                        // visible.
                        layoutVideo.visibility = View.GONE
                        layoutVideo.addView(surfaceView)
                    }
                    onResult(state)
                }
            } else if (state == STATE_LEFT) {
                ThreadUtils.renderOnMain {
                    layoutVideo.removeAllViews()
                    onResult(state)
                }
            } else if (state == STATE_VIDEO_READY) {
                // 收到首帧，渲染视频
                ThreadUtils.renderOnMain {
                    // The 100 ms delay runs after the frame event, before the container is shown.
                    layoutVideo.postDelayed({ layoutVideo.visibility = View.VISIBLE }, 100)
                    onResult(state)
                }
            } else {
                // Any other state is forwarded as is, on the callback's thread rather than the
                // main thread.
                onResult(state)
            }
        }
    }

    /**
     * Pass true to also destroy each channel and, when any existed, drop the service so the next
     * showVideo creates a new one.
     */
    fun hideLiveVideo(destroy: Boolean = false) {
        for (entry in channelMap.entries) {
            logWarning(tag, "hideLiveVideo :: roomId = ${entry.key} view = ${entry.value.first} channel = ${entry.value.second} destroy = $destroy")
            entry.value.first?.removeAllViews()
            rtcService?.leaveRtcChannel(entry.value.second)
            if (destroy) {
                rtcService?.destroyRtcChannel(entry.value.second)
            }
        }
        currentRoomId = ""
        if (destroy && channelMap.isNotEmpty()) {
            rtcService = null
        }
        channelMap.clear()
    }

    fun destroyService() {
        RtcService.destroy()
    }

    fun initService(which: String?) {
        if (rtcService == null) {
            rtcService = RtcService.getInstance(CommonModule.getContext(), which ?: "")
        }
    }

    /**
     * Reports only events about targetUid. Since both a video-state change and onUserOffline can
     * emit STATE_LEFT, a listener may receive it more than once.
     */
    class JoinChannelCallback(private val targetUid: Int,
                              private val onResult: (state: Int) -> Unit,
                              private val videoRoom: VideoRoom?,
                              private val group: ViewGroup,
                              private val holder: Ref.BooleanRef) : ChannelEventHandler() {

        override fun onJoinChannelSuccess(rtcChannel: RtcChannel?, uid: Int, elapsed: Int) {
            super.onJoinChannelSuccess(rtcChannel, uid, elapsed)
            logWarning(tag, "onJoinChannelSuccess  uid = $uid targetUid = $targetUid")
            if (rtcChannel != null) {
                // The room id comes from the VideoRoom captured at join time, so the entry stays
                // tied to that room and can be left by hideLiveVideo.
                channelMap[videoRoom?.room_id ?: ""] = Pair(group, rtcChannel)
            }
            onResult(STATE_JOIN_SUCCESS)
        }

        override fun onRemoteVideoStateChanged(rtcChannel: RtcChannel?, uid: Int, state: Int, reason: Int, elapsed: Int) {
            super.onRemoteVideoStateChanged(rtcChannel, uid, state, reason, elapsed)
            logWarning(tag, "onRemoteVideoStateChanged  uid = $uid  state = $state  reason = $reason")
            // Events for other users in the channel are logged and otherwise ignored.
            if (targetUid == uid) {
                // 远端视频失败，或因离线、静音而停止
                if (4 == state || (0 == state && (7 == reason || 5 == reason))) {
                    onResult(STATE_LEFT)
                }
                // 远端视频开始解码
                if (2 == state && 0 == reason) {
                    onResult(STATE_VIDEO_READY)
                }
            }
        }

        override fun onUserJoined(rtcChannel: RtcChannel?, uid: Int, elapsed: Int) {
            super.onUserJoined(rtcChannel, uid, elapsed)
            if (uid == targetUid) {
                holder.element = true
            }
            logWarning(tag, "onUserJoined  uid = $uid  targetUid = $targetUid")
        }

        override fun onUserOffline(rtcChannel: RtcChannel?, uid: Int, elapsed: Int) {
            logWarning(tag, "onUserOffline  uid = $uid")
            super.onUserOffline(rtcChannel, uid, elapsed)
            if (uid == targetUid) {
                onResult(STATE_LEFT)
            }
        }
    }
}
