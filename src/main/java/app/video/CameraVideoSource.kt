/*
 * Feeds camera frames into an RTC engine as a texture video source, and also receives frames from
 * the capture framework's channel and listens for mask changes. onInitialize builds the
 * preprocessor and camera manager and applies size, frame rate, facing and mirror mode. onStart
 * then starts capture and connects this object to its channel, and onConsumeFrame forwards each
 * texture to the engine's frameConsumer. The released and consuming flags decide whether
 * initialization and frame forwarding may run. startTime, which switchCamera resets, holds back
 * frames and the first-frame callback for firstFrameDelayMs. A mask being added turns on a
 * watermark, which switches preprocessing off and forces mirror mode 2.
 */
package app.video

import android.content.Context
import android.graphics.Bitmap
import android.opengl.GLES20
import android.os.Build
import android.os.SystemClock
import android.view.TextureView
import app.apm.ApmSdk
import app.effect.faceunity.FaceunityFeature
import app.mask.Mask
import app.mask.MaskController
import app.mask.MaskListener
import app.mask.MaskState
import core.rtc.RtcConstants.Companion.RTC_CHANNEL
import app.util.CommonModule
import com.daltavia.core.rtc.RtcService
import com.daltavia.core.rtc.config.VideoEncoderConfig
import effect.EffectProcessor
import io.agora.capture.framework.modules.channels.VideoChannel
import io.agora.capture.framework.modules.consumers.IVideoConsumer
import io.agora.capture.video.camera.CameraVideoManager
import io.agora.capture.video.camera.VideoCapture
import io.agora.capture.video.camera.VideoCaptureFrame
import io.agora.capture.video.camera.VideoModule
import io.agora.capture.video.camera.WatermarkConfig
import io.agora.rtc.mediaio.IVideoFrameConsumer
import io.agora.rtc.mediaio.IVideoSource
import io.agora.rtc.mediaio.MediaIO
import media.MediaProcessorManager
import java.util.concurrent.atomic.AtomicBoolean
import app.util5.ThreadUtils
/**
 * facing only ever holds 0 or 1, since switchCamera toggles it between the two. onStart and onStop
 * pass channelId to connectChannel and disconnectChannel.
 */
internal class CameraVideoSource(
    context: Context,
    private val encoderConfig: VideoEncoderConfig,
    private val channelId: Int = 0,
    private var facing: Int = 0,
    private var preferFront: Boolean = true,
    private var useFaceunity: Boolean = false,
    private val processorType: String = "faceunity",
    private var processorListener: MaskController?,
    private var firstFrameCallback: VideoFrameListener,
) : IVideoSource, IVideoConsumer, MaskListener {
    /**
     * Built in init from the class name and hashCode, so each instance's log lines can be told
     * apart.
     */
    private lateinit var logTag: String

    /**
     * Set in onInitialize. While it is null, the safe call in onConsumeFrame drops every frame.
     */
    private var frameConsumer: IVideoFrameConsumer? = null
    /**
     * Stored only when setLocalPreview runs before a camera manager exists. onInitialize applies
     * it later.
     */
    private var localPreview: TextureView? = null

    private var cameraManager: CameraVideoManager? = null
    private var videoModule: VideoModule? = null
    /**
     * Starts at 0, and elapsedRealtime counts from boot, so until the first switchCamera the 1500
     * ms gate almost always passes.
     */
    private var startTime: Long = 0
    /**
     * destroy sets this once. Afterwards onInitialize returns false and any further destroy calls
     * return early.
     */
    private val released = AtomicBoolean(false)
    /**
     * True only between onStart and onStop or onDispose. Frames that arrive outside that window
     * are dropped.
     */
    private val consuming = AtomicBoolean(false)
    private var watermarkShown = false

    private val firstFrameDelayMs = 1500

    /**
     * Taken from the shared VideoPreprocessor.instance in onInitialize and set to null in destroy.
     */
    private var preprocessor: VideoPreprocessor? = null

    init {
        logTag = "${this::class.java.simpleName}(${hashCode()})"
    }

    /**
     * Texture buffers match onConsumeFrame, which hands over texture ids rather than pixel arrays.
     */
    override fun getBufferType(): Int {
        return MediaIO.BufferType.TEXTURE.intValue()
    }

    override fun getCaptureType(): Int {
        return MediaIO.CaptureType.CAMERA.intValue()
    }

    override fun getId(): String? {
        return null
    }

    override fun getContentHint(): Int {
        return MediaIO.ContentHint.NONE.intValue()
    }

    override fun getDrawingTarget(): Any? {
        return null
    }

    override fun onMeasuredWidth(): Int {
        return 0
    }

    override fun onMeasuredHeight(): Int {
        return 0
    }

    override fun setMirrorMode(mirrorMode: Int) {
    }

    override fun recycle() {
    }

    // preview mirror mode: 2 with a watermark, facing 1 or a mirroring preprocessor, else 1
    fun getMirrorMode(): Int {
        // A watermark wins over everything else. For example, with no watermark, facing 0 and
        // mirror false the result is 1, while facing 1 gives 2.
        return if (watermarkShown) {
            2
        } else if (facing == 1 || preprocessor?.mirror == true) {
            2
        } else {
            1
        }
    }

    override fun connectChannel(channelId: Int) {
        // Registers this consumer on the given channel, then attaches the preprocessor to that
        // same channel.
        videoModule?.connectConsumer(this, channelId, 1)
        RTC_CHANNEL.d(logTag, "connectChannel :: instance = ${preprocessor?.processor?.javaClass?.simpleName ?: "null"}")
        videoModule?.setPreprocessor(channelId, preprocessor)
    }

    override fun disconnectChannel(channelId: Int) {
        videoModule?.disconnectConsumer(this, channelId)
    }

    fun destroy() {
        RTC_CHANNEL.d(logTag, "destroy ::  ${released.get()}")
        // getAndSet makes the release run at most once, even if destroy is called concurrently or
        // repeatedly.
        if (released.getAndSet(true)) {
            return
        }

        RTC_CHANNEL.d(logTag, "destroy ::")
        try {
            if (cameraManager != null) {
                RTC_CHANNEL.v(logTag, "destroy :: release CameraVideoManager")
                // release is called on the class rather than on the instance. It runs only if this
                // object holds a manager, and any exception is swallowed.
                CameraVideoManager.release()
                cameraManager = null
            }
        } catch (ignore: Exception) {
        }

        // With the preprocessor gone, getMirrorMode no longer sees its mirror flag.
        preprocessor = null
    }

    fun setLocalPreview(textureView: TextureView) {
        RTC_CHANNEL.d(logTag, "setLocalPreview :: mVideoManager = $cameraManager")
        try {
            // When a manager already exists the view goes straight to it and is not stored, so
            // only a view set before initialization waits in localPreview.
            if (cameraManager != null) {
                cameraManager?.setLocalPreview(textureView)
                return
            }

            localPreview = textureView
        } catch (ignore: Exception) {
        }
    }

    fun setWaterMark(waterMark: Bitmap?) {
        RTC_CHANNEL.d(logTag, "setWaterMark :: waterMark = ${waterMark != null}")
        if (waterMark != null) {
            // The flag has to change before getMirrorMode runs, because that method reads it.
            // Showing a watermark also switches preprocessing off, and clearing it switches
            // preprocessing back on.
            watermarkShown = true
            preprocessor?.enablePreProcess(false)
            cameraManager?.setLocalPreviewMirror(getMirrorMode())
        } else {
            watermarkShown = false
            preprocessor?.enablePreProcess(true)
            cameraManager?.setLocalPreviewMirror(getMirrorMode())
        }

        // The config uses the bitmap's size, or 0x0 for null. setScaleType(1) is applied only when
        // the manager returns a non-null object.
        cameraManager?.setWaterMark(waterMark, WatermarkConfig(waterMark?.width ?: 0, waterMark?.height ?: 0))?.let { matrix ->
            matrix.setScaleType(1)
        }
    }

    fun switchCamera() {
        // Resetting startTime holds back frames, and the first-frame callback, for 1500 ms after
        // the switch.
        startTime = SystemClock.elapsedRealtime()
        cameraManager?.switchCamera()

        // facing is toggled after the switch, so the mirror mode is computed from the new facing.
        // For example, switching from 0 to 1 with no watermark gives mode 2.
        facing = if (facing == 0) 1 else 0
        val mirrorMode = getMirrorMode()
        cameraManager?.setLocalPreviewMirror(getMirrorMode())
        RTC_CHANNEL.d(logTag, "switchCamera :: to facing = $facing, mirrorMode = $mirrorMode")
    }

    override fun onConsumeFrame(frame: VideoCaptureFrame, context: VideoChannel.ChannelContext?) {
        // Worked example: switch at 10000 ms; a frame at 11200 ms (1200 elapsed) is dropped, and
        // one at 11600 ms (1600 elapsed) is forwarded if consuming is true.
        if (SystemClock.elapsedRealtime() - startTime > firstFrameDelayMs && consuming.get()) {
            // pixel format 10 for 2D textures, 11 otherwise
            val bufferType = if (frame.format.texFormat == GLES20.GL_TEXTURE_2D) 10 else 11
            // Sends the texture along with the frame's own size, rotation, timestamp and transform
            // matrix.
            frameConsumer?.consumeTextureFrame(
                frame.textureId, bufferType, frame.format.width, frame.format.height, frame.rotation,
                frame.timestamp, frame.textureTransform
            )
            RTC_CHANNEL.c(
                logTag,
                "onConsumeFrame :: texId = ${frame.textureId}, format = $bufferType, size = ${frame.format.width}x${frame.format.height}(${frame.rotation}, ts = ${frame.timestamp}"
            )
        }
    }

    /**
     * Stops forwarding, drops the module reference and unregisters from mask events. Clearing the
     * watermark here also switches preprocessing back on and recomputes the mirror mode.
     */
    override fun onDispose() {
        RTC_CHANNEL.f(logTag, "onDispose ::", true)
        consuming.set(false)
        videoModule = null
        processorListener?.removeListener(this)
        setWaterMark(null)
    }

    override fun onInitialize(consumer: IVideoFrameConsumer?): Boolean {
        RTC_CHANNEL.f(logTag, "onInitialize :: start   mVideoManager = $cameraManager", true)
        // A destroyed source refuses to reinitialize, so the engine sees a failed initialization.
        if (released.get()) {
            // channel has been released
            return false
        }

        frameConsumer = consumer
        RTC_CHANNEL.d(logTag, "onInitialize :: mVideoManager = $cameraManager")
        // The manager is built only once per instance. A later onInitialize reuses it but still
        // reapplies the listener and configuration below.
        if (cameraManager == null) {
            // init preprocessor
            preprocessor = VideoPreprocessor.instance.apply {
                enabled = preferFront
                processorType = this@CameraVideoSource.processorType
                processor = MediaProcessorManager.createProcessor(
                    if (this.processorType == "faceunity") {
                        FaceunityFeature::class.java
                    } else {
                        EffectProcessor::class.java
                    }
                )
                mirror = useFaceunity
            }

            // If create throws, the existing manager from getInstance is used instead.
            cameraManager = try {
                preprocessor?.let {
                    CameraVideoManager.create(CommonModule.context, it)
                }
            } catch (ex: Exception) {
                RTC_CHANNEL.i(logTag, "onInitialize :: Exception   = $ex ", true)
                CameraVideoManager.getInstance()
            }
        }

        videoModule = VideoModule.instance()
        cameraManager?.setCameraStateListener(object : VideoCapture.VideoCaptureStateListener {
            override fun onCameraCaptureError(error: Int, msg: String?) {
                RTC_CHANNEL.e(logTag, "onCameraCaptureError :: code = $error, msg = $msg")
            }

            override fun onSelectCameraFpsRange(
                fpsRanges: List<VideoCapture.FrameRateRange>?,
                fpsRangeMax: VideoCapture.FrameRateRange?,
            ): VideoCapture.FrameRateRange? {
                // fixed frame rate range for SM-G99* models
                if (Build.MODEL.startsWith("SM-G99")) {
                    // 7-30fps
                    val fpsRange = VideoCapture.FrameRateRange(7000, 30000)
                    // On models whose name starts with SM-G99, the 7–30 fps range is returned only
                    // if the camera offers it. Otherwise the method returns null.
                    if (fpsRanges?.contains(fpsRange) == true) {
                        return fpsRange
                    }
                }

                return null
            }

            override fun onFirstCapturedFrame(width: Int, height: Int) {
                RTC_CHANNEL.d(logTag, "onFirstCaptureFrame :: width = $width, height = $height")
                // Example: if the first frame comes 400 ms after startTime, the callback is posted
                // with a 1100 ms delay. At 1500 ms or later it runs directly.
                val elapsed = SystemClock.elapsedRealtime() - startTime
                if (elapsed < firstFrameDelayMs) {
                    ThreadUtils.postOrRun(firstFrameDelayMs - elapsed) {
                        firstFrameCallback.onFirstVideoFrame(width to height)
                    }
                } else {
                    firstFrameCallback.onFirstVideoFrame(width to height)
                }
            }

            override fun onCameraClosed() {
                RTC_CHANNEL.d(logTag, "onCameraClosed ::")
            }

            override fun onCameraOpen() {
                RTC_CHANNEL.d(logTag, "onCameraOpen ::")
            }
        })
        // Capture settings come from the encoder config. The mirror mode uses the current
        // watermark, facing and preprocessor state.
        cameraManager?.setFrameRate(encoderConfig.frame_rate)
        cameraManager?.setPictureSize(encoderConfig.pictureWidth, encoderConfig.pictureHeight)
        cameraManager?.setFacing(facing)
        cameraManager?.setLocalPreviewMirror(getMirrorMode())

        if (localPreview != null) {
            // Applies a preview view that was stored before the manager existed.
            cameraManager?.setLocalPreview(localPreview!!)
        }

        // Paired with removeListener in onDispose.
        processorListener?.addListener(this)

        RTC_CHANNEL.f(logTag, "onInitialize ::  end   mVideoManager = $cameraManager  config = $encoderConfig", true)
        return true
    }

    // 水印添加
    override fun onMaskStateChange(state: MaskState, masks: List<Mask>) {
        RTC_CHANNEL.d(logTag, "onMaskStateChange :: state = $state, masks = $masks")
        // On ADD only the first mask's bitmap is loaded, and setWaterMark runs from the loadBitmap
        // callback. An empty list does nothing. Every other state clears the watermark.
        if (state == MaskState.ADD) {
            masks.firstOrNull()?.loadBitmap { bitmap ->
                setWaterMark(bitmap)
            }
        } else {
            setWaterMark(null)
        }
    }

    override fun onStart(): Boolean {
        RTC_CHANNEL.d(logTag, "onStart :: mVideoManager = $cameraManager")
        // Capture starts and the channel connects before consuming becomes true, so frames that
        // arrive earlier are dropped.
        cameraManager?.startCapture()
        connectChannel(channelId)
        consuming.set(true)
        // Records a tracking event. When RtcService.sharedInstance is null, uid and role fall back
        // to "", live_mode to "unknown" and enable_video to "false".
        ApmSdk.cache.track("/core/rtc/open_agora_camera") {
            put("channel_id", channelId.toString())
            put("uid", RtcService.sharedInstance?.getUid() ?: "")
            put("role", RtcService.sharedInstance?.getRole()?.toString() ?: "")
            put(
                "live_mode",
                RtcService.sharedInstance?.liveMode?.toString() ?: "unknown"
            )
            put("enable_video", (RtcService.sharedInstance?.isVideoEnabled() ?: false).toString())
            put("thread", Thread.currentThread().name)
        }
        return true
    }

    override fun onStop() {
        RTC_CHANNEL.f(logTag, "onStop ::", true)
        // Forwarding stops first, so no frame goes to the engine while capture stops and the
        // channel disconnects.
        consuming.set(false)
        cameraManager?.stopCapture()
        disconnectChannel(channelId)
        // Records the same fields as the event sent from onStart.
        ApmSdk.cache.track("/core/rtc/stop_agora_camera") {
            put("channel_id", channelId.toString())
            put("uid", RtcService.sharedInstance?.getUid() ?: "")
            put("role", RtcService.sharedInstance?.getRole()?.toString() ?: "")
            put(
                "live_mode",
                RtcService.sharedInstance?.liveMode?.toString() ?: "unknown"
            )
            put("enable_video", (RtcService.sharedInstance?.isVideoEnabled() ?: false).toString())
            put("thread", Thread.currentThread().name)
        }
    }
}
