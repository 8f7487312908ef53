/*
 * Drives the legacy android.hardware.Camera API behind the CameraController interface. prepare
 * opens and configures the camera. start calls prepare and then begins the preview with a
 * per-frame callback. pause ends any recording and stops the preview, and stop also releases the
 * camera; the lifecycle observer calls these three. Recording borrows the running camera through
 * unlock, and finishRecording hands it back with lock. The fields camera, running and recorder
 * carry this state between calls, and start and startRecording check them before acting.
 */
package com.daltavia.base.media.camera.camera

import android.content.Context
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.media.CamcorderProfile
import android.media.MediaRecorder
import android.view.TextureView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.processor.Renderer
import bitmap.toArgb
import camera.CameraLogHolder
import camera2.CameraConfig
import camera2.CameraController
import camera2.CameraFrameListener
import camera3.CameraFacing
import camera3.ImageFormat
import video.VideoFrame

/**
 * Camera controller over the device camera of the configured facing: previews into the given
 * TextureView, passes each NV21 preview frame through the renderer to the frame listener (the
 * overlay bitmap takes the camera image's place while one is set), and records into a file until
 * the camera pauses or stops. With a lifecycle owner it pauses, resumes and stops with it.
 */
@Suppress("DEPRECATION")
class MlCamera(
    private val context: Context,
    owner: LifecycleOwner?,
    private val render: Renderer?,
    private val config: CameraConfig
) : CameraController {

    private val TAG = MlCamera::class.java.simpleName

    private var camera: Camera? = null
    /**
     * Filled in prepare with the opened camera's orientation, which serves as the recording hint
     * and the frame rotation.
     */
    private var cameraInfo = Camera.CameraInfo()
    private var running = false
    private var muted = false
    /**
     * The requested zoom, kept across reopens; prepare and setZoom apply it clamped to the
     * camera's range.
     */
    private var zoom = 0
    private var previewView: TextureView? = null
    private var frameListener: CameraFrameListener? = null
    private var frameCount = 0
    private var overlay: VideoFrame? = null
    private var recorder: MediaRecorder? = null
    /**
     * Set only while a recording runs. finishRecording clears it before invoking it, so it fires
     * once per recording.
     */
    private var onVideoFinished: ((success: Boolean, width: Int, height: Int) -> Unit)? = null

    init {
        owner?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            when (event) {
                // Restarts only a camera that is still open; after ON_DESTROY, stop has released
                // it, so a resume does nothing.
                Lifecycle.Event.ON_RESUME -> if (camera != null) start()
                Lifecycle.Event.ON_PAUSE -> pause()
                Lifecycle.Event.ON_DESTROY -> stop()
                else -> Unit
            }
        })
    }

    override fun prepare() {
        // A camera that is already open keeps its configuration.
        if (camera != null) return
        val id = findCamera(config.facing)
        if (id < 0) {
            CameraLogHolder.tag.error(TAG, "prepare :: no ${config.facing} camera")
            return
        }
        try {
            camera = Camera.open(id)
            Camera.getCameraInfo(id, cameraInfo)
            camera?.parameters = camera?.parameters?.apply {
                // Picks the supported preview size whose pixel count is closest to the configured
                // one. For example, with 1280x720 (921600 px) configured, 1280x720 wins over
                // 1920x1080 (2073600 px) and 640x480 (307200 px).
                supportedPreviewSizes
                    ?.minByOrNull { Math.abs(it.width * it.height - config.width * config.height) }
                    ?.let { setPreviewSize(it.width, it.height) }
                // Clamped to 0..maxZoom, so an out-of-range value becomes the nearest allowed
                // step.
                if (isZoomSupported) this.zoom = this@MlCamera.zoom.coerceIn(0, maxZoom)
            }
        } catch (e: RuntimeException) {
            CameraLogHolder.tag.error(TAG, "prepare :: open failed : ${e.message}")
            // Releases a camera that opened but failed to configure, so that a later prepare can
            // try again.
            camera?.release()
            camera = null
        }
    }

    override fun start() {
        prepare()
        val camera = camera ?: return
        // Repeated start calls leave the preview and the renderer as they are.
        if (running) return
        // Attaches the stored view before the preview starts, or waits for its surface through a
        // listener.
        previewView?.let { attachPreview(it) }
        camera.setPreviewCallback { data, _ -> onPreviewFrame(data) }
        camera.startPreview()
        render?.start()
        running = true
        CameraLogHolder.tag.debug(TAG, "start :: facing = ${config.facing}")
    }

    override fun pause() {
        // Comes before the running check, so every pause ends any recording.
        finishRecording()
        if (!running) return
        camera?.setPreviewCallback(null)
        camera?.stopPreview()
        render?.stop()
        running = false
    }

    override fun stop() {
        pause()
        // Runs after pause, so recording and preview have already stopped.
        camera?.release()
        camera = null
        CameraLogHolder.tag.debug(TAG, "stop ::")
    }

    override fun isRunning(): Boolean = running

    override fun setPreviewView(textureView: TextureView?) {
        previewView = textureView
        if (textureView == null) {
            // A null view detaches the preview texture from an open camera.
            camera?.setPreviewTexture(null)
        } else if (camera != null) {
            // Without an open camera the view is only stored, and start attaches it later.
            attachPreview(textureView)
        }
    }

    override fun setZoom(zoom: Int) {
        this.zoom = zoom
        // Stored first so a later prepare reapplies it; it takes effect at once only when a camera
        // is open.
        camera?.parameters = camera?.parameters?.apply {
            if (isZoomSupported) this.zoom = this@MlCamera.zoom.coerceIn(0, maxZoom)
        }
    }

    override fun setMute(mute: Boolean) {
        muted = mute
    }

    override fun setFrameListener(listener: CameraFrameListener?) {
        frameListener = listener
    }

    /**
     * True when any device camera has the frame's facing.
     */
    override fun supportsFacing(videoFrame: VideoFrame): Boolean = findCamera(videoFrame.facing) >= 0

    /**
     * The bitmap is read into ARGB bytes once and then sent as every frame until it is removed
     * with null.
     */
    override fun renderBitmap(bitmap: Bitmap?) {
        overlay = bitmap?.let {
            VideoFrame(width = it.width, height = it.height, bytes = it.toArgb(), facing = config.facing,
                format = ImageFormat.ARGB32, isOverlay = true)
        }
    }

    override fun startRecording(fileName: String, onVideoFinished: (success: Boolean, width: Int, height: Int) -> Unit) {
        val camera = camera
        // Refuses and reports failure with a 0x0 size when the preview is not running, no camera
        // is open or a recording is already active.
        if (!running || camera == null || recorder != null) {
            onVideoFinished(false, 0, 0)
            return
        }
        val size = camera.parameters.previewSize
        val recorder = MediaRecorder()
        try {
            // MediaRecorder needs the camera unlocked; the catch block and finishRecording lock it
            // again.
            camera.unlock()
            recorder.setCamera(camera)
            // When muted, no audio source or encoder is set, so the file has no audio track.
            if (!muted) recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER)
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA)
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264)
            if (!muted) recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            // The bit rate comes from the low-quality camcorder profile, while the size is the
            // current preview size.
            recorder.setVideoEncodingBitRate(CamcorderProfile.get(CamcorderProfile.QUALITY_LOW).videoBitRate)
            recorder.setVideoSize(size.width, size.height)
            // Tags the file with the sensor orientation so players can rotate it upright.
            recorder.setOrientationHint(cameraInfo.orientation)
            recorder.setOutputFile(fileName)
            recorder.prepare()
            recorder.start()
            // Stored only after start succeeds, so a failed attempt leaves no recorder to finish.
            this.recorder = recorder
            this.onVideoFinished = onVideoFinished
        } catch (e: Exception) {
            CameraLogHolder.tag.error(TAG, "startRecording :: failed : ${e.message}")
            recorder.release()
            camera.lock()
            onVideoFinished(false, 0, 0)
        }
    }

    private fun finishRecording() {
        val recorder = recorder ?: return
        val callback = onVideoFinished
        // The fields are cleared first, so a second call, even one from inside the callback, finds
        // nothing to finish.
        this.recorder = null
        onVideoFinished = null
        val success = try {
            // stop throws a RuntimeException when no valid data was recorded, and that case is
            // reported as success false.
            recorder.stop()
            true
        } catch (e: RuntimeException) {
            false
        }
        recorder.release()
        // Locks the camera back for preview use before its parameters are read for the reported
        // size.
        camera?.lock()
        val size = camera?.parameters?.previewSize
        callback?.invoke(success, size?.width ?: 0, size?.height ?: 0)
    }

    private fun attachPreview(textureView: TextureView) {
        // With a ready surface the texture is set at once; otherwise a listener sets it when the
        // surface appears.
        if (textureView.isAvailable) {
            camera?.setPreviewTexture(textureView.surfaceTexture)
            return
        }
        textureView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                // Ignores the surface of a view that has been replaced in the meantime.
                if (previewView === textureView) camera?.setPreviewTexture(surface)
            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) = Unit

            // Returning true lets the TextureView release the surface texture itself.
            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean = true

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) = Unit
        }
    }

    private fun onPreviewFrame(data: ByteArray?) {
        val listener = frameListener ?: return
        // The index grows only for frames that reach a listener.
        val index = frameCount++
        val timestamp = System.currentTimeMillis()
        // While an overlay is set, the camera data is dropped and the overlay goes out with
        // rotation 0.
        overlay?.let {
            listener.onFrameAvailable(VideoFrame(index, timestamp, it.width, it.height, it.bytes, 0, it.facing,
                ImageFormat.ARGB32, isOverlay = true))
            return
        }
        // Frames are skipped when the camera is closed or the data is null.
        val size = camera?.parameters?.previewSize ?: return
        if (data == null) return
        // Front-camera frames are flagged as mirrored for the renderer.
        val mirrored = if (config.facing == CameraFacing.FRONT) 1 else 0
        // Falls back to the raw NV21 data when there is no renderer or it returns no bytes.
        val bytes = render?.renderNv21Image(data, size.width, size.height, cameraInfo.orientation, mirrored, timestamp, true)
            ?.bytes ?: data
        listener.onFrameAvailable(VideoFrame(index, timestamp, size.width, size.height, bytes, cameraInfo.orientation,
            config.facing, ImageFormat.NV21))
    }

    private fun findCamera(facing: CameraFacing): Int {
        // Any facing other than FRONT maps to the back camera.
        val wanted = if (facing == CameraFacing.FRONT) Camera.CameraInfo.CAMERA_FACING_FRONT else Camera.CameraInfo.CAMERA_FACING_BACK
        val info = Camera.CameraInfo()
        for (id in 0 until Camera.getNumberOfCameras()) {
            Camera.getCameraInfo(id, info)
            if (info.facing == wanted) return id
        }
        // -1 means no camera has that facing; prepare and supportsFacing treat a negative id as
        // absent.
        return -1
    }
}
