/*
 * Handles events from a YDRtmpView pull stream for SevensRoomFragment, reading and changing the
 * fragment's fields directly. A load error can take one of two paths. If the manager exists and
 * reports no join yet, the fragment falls back to joining the RTC channel. Otherwise it hides the
 * stage and tells the guest views that no frame loaded. Both the error path and the first-frame
 * path then send an APM cdn_monitor report, with code 1 for an error and 0 for a first frame.
 */
package com.daltavia.ui.live.audio.seven

import app.apm.ApmSdk
import com.daltavia.core.rtc.config.VideoEncoderConfig
import com.daltavia.model.ext.getAgoraRole
import com.daltavia.ui.live.audio.seven.view.HoneyMelveRenView
import com.daltavia.ui.live.audio.seven.view.MoreGuestVideoView
import com.daltavia.view.common.YDRtmpView
import app.util5.logWarning
import me.daltavia.R
import app.util.CurrentPageHolder
import app.analytics2.SensorsTracker
class CdnPullListener(private val fragment: SevensRoomFragment) : YDRtmpView.YDRtmpPullListener {
    override fun onLoading() {
        logWarning(fragment.TAG, "rtmpPullListener -> onLoading ::")
    }

    override fun onError(msg: String) {
        logWarning(fragment.TAG, "rtmpPullListener -> onError :: msg = $msg")
        val sensors = SensorsTracker
        sensors.getEventCount("android_from_click_to_cdn_first_frame")
        // A null agoraManager does not equal false, so it takes the else branch. Only a manager
        // that exists and has not yet joined triggers the fallback.
        if (fragment.agoraManager?.isJoinChannelInvoked() == false) {
            fragment.agoraTocdn = false
            fragment.clearCDNStream()
            fragment.showStageView()
            fragment.currCdnMode = false
            //维护状态，切换媒体引擎失败，重置媒体引擎参数重试
            fragment.agoraManager!!.resetAgoraManagerParams()
            // The encoder config is built from the room's rtc_server. It goes to setPictureConfig
            // first and then to joinChannel, so both use the same settings.
            val config = VideoEncoderConfig.from(fragment.room?.rtc_server)
            fragment.setPictureConfig(config)
            sensors.getEventCount("agora_first_frame")
            sensors.trackEvent("agora_first_frame")
            // The join's result is passed to retryJoinChannel only when retry_join_channel is
            // enabled.
            val joinChannel = fragment.agoraManager!!.joinChannel(fragment.room!!.getAgoraRole(fragment.mCurrentMember?.id), config)
            fragment.v3Configuration?.video_room_channel_opt?.let { opt ->
                if (opt.retry_join_channel) fragment.retryJoinChannel(joinChannel)
            }
            fragment.enableFUnity()
        } else {
            fragment.hideErrorLayoutMsg()
            fragment.hideStageView()
            // Each view is looked up by id on the fragment's root. If the root or the view is
            // missing, the notification is skipped.
            fragment.mSelf?.findViewById<MoreGuestVideoView>(R.id.moreGuestVideoView)?.notifyFirstFrameLoaded(false)
            fragment.mSelf?.findViewById<HoneyMelveRenView>(R.id.honeyMelveRenView)?.notifyFirstFrameLoaded(false)
        }
        // This report is sent on every error, whichever branch ran. The lambda fills in the
        // report's extra fields, including the error message.
        ApmSdk.getSceneProvider().trackApmMonitor("cdn_monitor", "pull_stream_cdn_code", "1") {
            this["msg"] = msg
            this["host_type"] = fragment.apmCdnType
            this["scence_type"] = CurrentPageHolder.getCurrentPage().orEmpty()
            this["scheme_type"] = fragment.schemeType
            this["player"] = "exo"
        }
    }

    override fun onFirstFrameLoaded() {
        logWarning(fragment.TAG, "rtmpPullListener -> onFirstFrameLoaded ::")
        fragment.hideErrorLayoutMsg()
        fragment.showStageView()
        fragment.mSelf?.findViewById<MoreGuestVideoView>(R.id.moreGuestVideoView)?.notifyFirstFrameLoaded(true)
        fragment.mSelf?.findViewById<HoneyMelveRenView>(R.id.honeyMelveRenView)?.notifyFirstFrameLoaded(true)
        // cdnEndtime stays 0 until a first frame stores the click-to-first-frame count. The timing
        // is therefore tracked on the first frame that yields a non-zero value, and later frames
        // skip it.
        if (fragment.cdnEndtime == 0) {
            val sensors = SensorsTracker
            fragment.cdnEndtime = sensors.getEventCount("android_from_click_to_cdn_first_frame")
            sensors.trackCdnClickFirstFrame(fragment.cdnEndtime, fragment.cdnType)
        }
        // The success report uses code 0 and, unlike the error report, has no msg field.
        ApmSdk.getSceneProvider().trackApmMonitor("cdn_monitor", "pull_stream_cdn_code", "0") {
            this["host_type"] = fragment.apmCdnType
            this["scence_type"] = CurrentPageHolder.getCurrentPage().orEmpty()
            this["scheme_type"] = fragment.schemeType
            this["player"] = "exo"
        }
    }
}
