/*
 * Holds the video encoder settings. from() fills bitrate, frame rate, width and height from an
 * optional server bean and uses 0 when the bean or a field is null. H.265 stays off and the
 * picture size stays at 640x480.
 */
package com.daltavia.core.rtc.config

import androidx.annotation.Keep
import com.daltavia.core.common.bean.member.RtcServerBean

@Keep
data class VideoEncoderConfig(
    var bitrate: Int = 0,
    var frame_rate: Int = 0,
    var width: Int = 0,
    var height: Int = 0,
    var enableH265: Boolean = false,
    var pictureWidth: Int = 640,
    var pictureHeight: Int = 480,
) {
    companion object {
        @JvmStatic
        fun from(bean: RtcServerBean?) = VideoEncoderConfig(
            bitrate = bean?.bitrate ?: 0,
            frame_rate = bean?.frame_rate ?: 0,
            width = bean?.width ?: 0,
            height = bean?.height ?: 0,
        )
    }
}
