/*
 * Mutable RTC settings: a video encoder config plus flags for custom capture, pre-processing,
 * quick video and processor mirroring.
 */
package rtc

import com.daltavia.core.rtc.config.VideoEncoderConfig

data class RtcConfig(
    var videoEncoderConfig: VideoEncoderConfig = VideoEncoderConfig(),
    var enableCustomVideoCapture: Boolean = false,
    var enablePreProcessor: Boolean = true,
    var enableQuickVideo: Boolean = false,
    var enableProcessorMirror: Boolean = false
)
