/*
 * startCapture asks the user for capture consent, and onActivityResult turns a granted result into
 * a MediaProjection. grabFrame then mirrors the screen onto a reader that holds one image. The
 * first image to arrive is cropped to the display size, the projection is torn down, and save
 * writes the PNG and reports to the listener. projection, virtualDisplay and imageReader live only
 * between consent and that frame, and release stops them early.
 */
package capture

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.ImageReader
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import java.io.File
import java.io.FileOutputStream

/**
 * 截屏：经系统授权（MediaProjection）取一帧屏幕，存为 PNG 后回调。
 * 宿主需把 onActivityResult 转给它。
 */
class ScreenCapture private constructor(private val activity: AppCompatActivity) {

    /**
     * Only the two capture methods must be implemented; the recording methods default to doing
     * nothing.
     */
    interface CaptureListener {
        fun onScreenCaptureSuccess(bitmap: Bitmap, savePath: String)
        fun onScreenCaptureFailed(errorMsg: String)
        fun onScreenRecordStart() {}
        fun onScreenRecordSuccess(savePath: String) {}
        fun onScreenRecordStop() {}
        fun onScreenRecordFailed(errorMsg: String) {}
    }

    interface Callback {
        fun onScreenRecordStart()
        fun onScreenCaptureSuccess(bitmap: Bitmap, savePath: String)
        fun onScreenRecordSuccess(savePath: String)
        fun onScreenRecordStop()
        fun onScreenRecordFail(errorMsg: String)
        fun onScreenCaptureFail(errorMsg: String)
    }

    companion object {
        /**
         * Shared by the consent intent and the permission request; results carrying any other code
         * are ignored.
         */
        const val REQUEST_CODE_CAPTURE = 0x5C01

        @JvmStatic
        fun create(activity: AppCompatActivity): ScreenCapture = ScreenCapture(activity)
    }

    private var listener: CaptureListener? = null
    private var saveDir: String? = null
    /**
     * The same name is reused, so each capture overwrites the previous file.
     */
    private var fileName: String = "image_screen.png"
    private var projection: MediaProjection? = null
    private var virtualDisplay: VirtualDisplay? = null
    private var imageReader: ImageReader? = null

    fun setCaptureListener(listener: CaptureListener?) {
        this.listener = listener
    }

    fun setSavePath(dir: String, name: String) {
        saveDir = dir
        fileName = name
    }

    fun startCapture() {
        // as? gives null where the service is missing, which is reported as a failure instead of
        // throwing.
        val manager = activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as? MediaProjectionManager
        if (manager == null) {
            listener?.onScreenCaptureFailed("当前设备不支持截屏")
            return
        }
        // Nothing more happens until the host forwards the result to onActivityResult.
        activity.startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_CODE_CAPTURE)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != REQUEST_CODE_CAPTURE) return
        val manager = activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as? MediaProjectionManager
        // A refused consent, missing data and a missing service all end in the same failure.
        if (resultCode != Activity.RESULT_OK || data == null || manager == null) {
            listener?.onScreenCaptureFailed("未获得截屏授权")
            return
        }
        projection = manager.getMediaProjection(resultCode, data)
        grabFrame()
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Restarts capture only when every permission was granted; an empty result, as on a
        // cancelled request, does nothing.
        if (requestCode == REQUEST_CODE_CAPTURE && grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            startCapture()
        }
    }

    private fun grabFrame() {
        val metrics = activity.resources.displayMetrics
        val width = metrics.widthPixels
        val height = metrics.heightPixels
        // The reader is sized to the full display in RGBA_8888 and holds one image, since only one
        // frame is kept.
        val reader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 1)
        imageReader = reader
        // With no projection this stays null and no image ever arrives.
        virtualDisplay = projection?.createVirtualDisplay("screen_capture", width, height, metrics.densityDpi,
            DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, reader.surface, null, null)
        reader.setOnImageAvailableListener({ r ->
            val image = r.acquireLatestImage() ?: return@setOnImageAvailableListener
            val plane = image.planes[0]
            // Rows can be longer than width times bytes per pixel. Example: width 1080,
            // pixelStride 4, rowStride 4352 gives 32 padding bytes, so the bitmap is 1088 pixels
            // wide.
            val rowPadding = plane.rowStride - plane.pixelStride * width
            val padded = Bitmap.createBitmap(width + rowPadding / plane.pixelStride, height, Bitmap.Config.ARGB_8888)
            // The buffer is copied as is, which is why the bitmap width includes the padding.
            padded.copyPixelsFromBuffer(plane.buffer)
            // Closed at once so that the reader's single slot is freed.
            image.close()
            // Crops the padding columns off again.
            val bitmap = Bitmap.createBitmap(padded, 0, 0, width, height)
            // Stopped before saving, so this one frame ends the projection.
            stopProjection()
            save(bitmap)
        }, Handler(Looper.getMainLooper()))
    }

    private fun save(bitmap: Bitmap) {
        // Without setSavePath, the file goes to a screen_capture folder in the cache directory.
        val dir = saveDir ?: activity.cacheDir.absolutePath + "/screen_capture/"
        try {
            // The result is not checked; if the folder is missing, opening the stream throws and
            // the catch below reports it.
            File(dir).mkdirs()
            val file = File(dir, fileName)
            // PNG is lossless, so the quality value is ignored; use closes the stream even when
            // compress throws.
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            // Runs on the main thread, because the image listener was given a handler on the main
            // looper.
            listener?.onScreenCaptureSuccess(bitmap, file.absolutePath)
        } catch (e: Exception) {
            // Every write error becomes this one message; the exception is not passed on.
            listener?.onScreenCaptureFailed("截屏保存失败")
        }
    }

    /**
     * Releases in reverse order of creation (display, reader, projection) and nulls each one, so a
     * repeated call does nothing.
     */
    private fun stopProjection() {
        virtualDisplay?.release()
        virtualDisplay = null
        imageReader?.close()
        imageReader = null
        projection?.stop()
        projection = null
    }

    /**
     * Stops any capture in progress and drops the listener, so no result is reported afterwards.
     */
    fun release() {
        stopProjection()
        listener = null
    }
}
