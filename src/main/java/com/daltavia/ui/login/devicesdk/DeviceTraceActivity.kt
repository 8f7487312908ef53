/*
 * Reads the GPU renderer and vendor strings by showing a 1x1 window in the top-left corner that
 * holds only a GLSurfaceView. When the GL surface is created, SurfaceRenderer stores both strings,
 * with spaces removed, in DeviceInfoManager's recorder and then finishes the activity, so the page
 * closes itself as soon as the values are read. onCreate and onDestroy log to DeviceTraceLog and
 * pass their start and end times from elapsedRealtime to AsmFunctionHelper.
 */
package com.daltavia.ui.login.devicesdk

import android.app.Activity
import android.opengl.GLSurfaceView
import android.os.Bundle
import android.os.SystemClock
import android.view.Gravity
import android.widget.LinearLayout
import com.daltavia.apm.apmtools.monitor.jobs.function.AsmFunctionHelper
import lib.shared.module.login.device.DeviceInfoManager
import lib.shared.module.login.device.DeviceTraceLog
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * Opens a 1x1 window with a GL surface, only to read the GPU renderer and vendor.
 */
class DeviceTraceActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        val onCreateStartMs = SystemClock.elapsedRealtime()

        super.onCreate(savedInstanceState)

        // Shrinking the window to one pixel at the top-left keeps a real surface on screen while
        // leaving almost nothing visible to the user.
        var window = this.window
        window.setGravity(Gravity.TOP or Gravity.LEFT)
        var params = window.attributes
        params.x = 0
        params.y = 0
        params.height = 1
        params.width = 1
        window.attributes = params
        val layout = LinearLayout(this)
        val glSurfaceView = GLSurfaceView(this)
        glSurfaceView.layoutParams = LinearLayout.LayoutParams(1,1)
        glSurfaceView.setRenderer(SurfaceRenderer(this))
        layout.addView(glSurfaceView)
        setContentView(layout)

        DeviceTraceLog.log("DeviceTraceActivity onCreate")

        val onCreateEndMs = SystemClock.elapsedRealtime()
        AsmFunctionHelper.recordFunctionData(this, "onCreate", onCreateStartMs, onCreateEndMs)
    }

    override fun onDestroy() {
        val onDestoryStartMs = SystemClock.elapsedRealtime()

        super.onDestroy()

        DeviceTraceLog.log("DeviceTraceActivity onDestory")

        val onDestoryEndMs = SystemClock.elapsedRealtime()
        AsmFunctionHelper.recordFunctionData(this, "onDestroy", onDestoryStartMs, onDestoryEndMs)
    }

    class SurfaceRenderer(val activity: Activity) : GLSurfaceView.Renderer {
        override fun onSurfaceCreated(gl: GL10, config: EGLConfig) {
            // Spaces are stripped before storing, so a renderer string "Foo GPU 1" is saved as
            // "FooGPU1".
            DeviceInfoManager.recorder().setRendererName(gl.glGetString(GL10.GL_RENDERER).replace(" ", ""))
            DeviceInfoManager.recorder().setVendorName(gl.glGetString(GL10.GL_VENDOR).replace(" ", ""))
            // onSurfaceCreated runs once a GL context is current, which glGetString needs; nothing
            // is drawn, so the activity is closed right after both reads.
            activity.finish()
        }

        override fun onSurfaceChanged(gl: GL10, width: Int, height: Int) {
            //no-op
        }

        override fun onDrawFrame(gl: GL10) {
            //no-op
        }
    }
}
