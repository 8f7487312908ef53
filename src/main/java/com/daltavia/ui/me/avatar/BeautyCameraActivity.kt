/*
 * Sets up a JCameraView for high-quality photo capture only and passes the activity's resume and
 * pause on to it. A captured bitmap is saved as a timestamped JPEG in the cache directory, and
 * then the activity finishes. The left button finishes without setting a result. A camera error
 * only logs and shows a toast; the activity stays open.
 */
package com.daltavia.ui.me.avatar

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.widget.Toast
import com.cjt2325.cameralibrary.JCameraView
import com.cjt2325.cameralibrary.listener.ClickListener
import com.cjt2325.cameralibrary.listener.ErrorListener
import com.cjt2325.cameralibrary.listener.JCameraListener
import app.logging.Logger
import cn.iyidui.R
import java.io.File
import java.io.FileOutputStream

/**
 * Takes the avatar photo: the picture is saved as a JPEG file and its path is returned under
 * "path"; leaving without a picture returns a cancel.
 */
class BeautyCameraActivity : Activity() {
    private val TAG = BeautyCameraActivity::class.java.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera)
        val cameraView = findViewById<JCameraView>(me.daltavia.R.id.jcameraview)
        cameraView.setFeatures(JCameraView.BUTTON_STATE_ONLY_CAPTURE)
        cameraView.setMediaQuality(JCameraView.MEDIA_QUALITY_HIGH)
        cameraView.setErrorLisenter(object : ErrorListener {
            override fun onError() {
                Logger.d(TAG, "onError :: camera failed to open")
                // The toast is posted through runOnUiThread so it shows on the main thread,
                // whatever thread reports the error.
                runOnUiThread { Toast.makeText(this@BeautyCameraActivity, "打开相机失败", Toast.LENGTH_SHORT).show() }
            }

            override fun AudioPermissionError() {}
        })
        cameraView.setJCameraLisenter(object : JCameraListener {
            override fun captureSuccess(bitmap: Bitmap?) {
                val file = bitmap?.let { saveBitmap(it) }
                // A null bitmap or a failed save sets no result, so the caller sees the default
                // cancel, the same as backing out.
                if (file != null) {
                    setResult(RESULT_OK, Intent().putExtra("path", file.absolutePath))
                }
                finish()
            }

            override fun recordSuccess(url: String?, firstFrame: Bitmap?) {}
        })
        cameraView.setLeftClickListener(object : ClickListener {
            override fun onClick() {
                finish()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        findViewById<JCameraView>(me.daltavia.R.id.jcameraview).onResume()
    }

    override fun onPause() {
        super.onPause()
        findViewById<JCameraView>(me.daltavia.R.id.jcameraview).onPause()
    }

    private fun saveBitmap(bitmap: Bitmap): File? {
        return try {
            // The millisecond timestamp gives each capture its own file name.
            val file = File(cacheDir, "avatar_${System.currentTimeMillis()}.jpg")
            // The JPEG is written at quality 90 out of 100. use closes the stream even if compress
            // throws.
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            file
        } catch (e: Exception) {
            Logger.e(TAG, "saveBitmap :: ${e.message}")
            null
        }
    }
}
