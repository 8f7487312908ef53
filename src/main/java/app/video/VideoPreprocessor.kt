/*
 * Acts as a capture-pipeline preprocessor that passes each camera frame through a lazily created
 * effect Renderer and, for mirrored frames, a vertical flip through GlFilter. A single lazy
 * instance holds both the renderer and the filter, so every caller of instance shares them.
 * initPreprocessor creates the renderer on first use. onPreProcessFrame then rewrites the frame's
 * texture, format and rotation in place. releasePreprocessor destroys both objects, so the next
 * enabled frame recreates them.
 */
package app.video

import android.opengl.GLES11Ext
import android.opengl.GLES20
import app.effect.faceunity.FaceunityFeature
import app.processor.Renderer
import app.tracing.GlFilter
import core.rtc.RtcConstants.Companion.RTC_CHANNEL
import effect.EffectProcessor
import io.agora.capture.framework.modules.channels.VideoChannel
import io.agora.capture.framework.modules.processors.IPreprocessor
import io.agora.capture.video.camera.VideoCaptureFrame
import media.MediaProcessorManager

class VideoPreprocessor private constructor() : IPreprocessor {
    private val logTag = "${this::class.java.simpleName}(${hashCode()})"
    var enabled = true
    var mirror = false
    var processor: Renderer? = null
    private var glFilter: GlFilter? = null
    var processorType: String = ""

    override fun enablePreProcess(enable: Boolean) {
        RTC_CHANNEL.debug(logTag, "enablePreProcessor :: enable = $enable")
        enabled = enable
    }

    override fun initPreprocessor() {
        if (null == processor) {
            RTC_CHANNEL.debug(logTag, "initPreprocessor :: processorType = $processorType")
            // The bytedance processor type selects EffectProcessor and any other value selects
            // Faceunity. The type is read only at creation, so a later change takes effect only
            // after release.
            processor = MediaProcessorManager.createProcessor(if (processorType == "bytedance") EffectProcessor::class.java else FaceunityFeature::class.java)
        }
    }

    override fun onPreProcessFrame(videoFrame: VideoCaptureFrame, context: VideoChannel.ChannelContext): VideoCaptureFrame {
        val mirrored = videoFrame.mirrored
        // The renderer is asked to mirror only when both the setting and the incoming frame are
        // mirrored; for example, mirror=true with an unmirrored frame gives false.
        var doMirror = mirror && mirrored

        val matrix = videoFrame.textureTransform

        if (enabled) {
            // Creates the renderer on demand, so a frame that arrives after a release rebuilds it.
            initPreprocessor()
            val outFormat = processor?.renderNv21Image(videoFrame.image, videoFrame.format.width, videoFrame.format.height, videoFrame.rotation, videoFrame.textureId, videoFrame.timestamp, doMirror)
            val texId = outFormat?.texId
            RTC_CHANNEL.verbose(
                logTag, "onPreProcessFrame[${Thread.currentThread().name}] :: processor = ${processor?.javaClass?.simpleName}, mirrored = ${videoFrame.mirrored}, doMirror = $doMirror, size = ${videoFrame.format.width} x ${videoFrame.format.height} (${videoFrame.rotation}), texId = ${videoFrame.textureId}, new-texId = $texId, matrix = ${matrix.joinToString()}"
            )
            // When the renderer returns a texture, the frame switches to a plain 2D texture;
            // otherwise the original texture and format stay.
            if (null != texId) {
                videoFrame.format.setTexFormat(GLES20.GL_TEXTURE_2D)
                videoFrame.textureId = texId
            }
            videoFrame.mirrored = false
            // Uses the flag captured before processing: a mirrored frame at rotation 90 becomes
            // 270, and unmirrored frames keep their rotation.
            videoFrame.rotation = if (mirrored) 360 - videoFrame.rotation else videoFrame.rotation
        }
        // Tests the saved flag, so a mirrored frame is still flipped after the renderer branch
        // cleared videoFrame.mirrored, and also when processing is disabled.
        if (mirrored) {
            if (null == glFilter) glFilter = GlFilter()
            val process = GlFilter.Builder()
                .flip(false, true)

            // Picks the input texture type from the current format, which is already 2D if the
            // renderer replaced the texture.
            val type = if (videoFrame.format.texFormat == GLES11Ext.GL_TEXTURE_EXTERNAL_OES) GlFilter.TextureType.TEXTURE_OES else GlFilter.TextureType.TEXTURE_2D
            val texId = glFilter?.process(videoFrame.textureId, type, GlFilter.TextureType.TEXTURE_2D, videoFrame.format.width, videoFrame.format.height, process)
            if (null != texId) {
                videoFrame.format.setTexFormat(GLES20.GL_TEXTURE_2D)
                videoFrame.textureId = texId
            }
            videoFrame.mirrored = false
        }
        return videoFrame
    }

    override fun releasePreprocessor(context: VideoChannel.ChannelContext?) {
        RTC_CHANNEL.debug(logTag, "releasePreprocessor :: ")
        processor?.destroy()
        processor = null

        glFilter?.release()
        glFilter = null
    }

    companion object {
        /**
         * Holds the Lazy so the single instance is created only when instance is first read.
         */
        private val instanceHolder = lazy { VideoPreprocessor() }
        val instance by instanceHolder
    }
}
