/*
 * Runs a runtime permission request as a full-screen screen with no enter or exit animation. The
 * static start method stores the callback in a companion field and launches the activity with the
 * permission names as an intent extra. onCreate then hands both to a PermissionRequester built
 * over PermissionModule.permissions. The requester drives the flow back through the PermissionView
 * methods implemented here: it asks the system for permissions, checks rationale, shows
 * description rows and finally calls close. System results return through
 * onRequestPermissionsResult and reach the requester only when they carry this activity's request
 * code.
 */
package com.daltavia.core.permission.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import app.image.GlideImageLoader
import app.permission.PermissionRequester
import app.permission.PermissionView
import app.permission4.PermissionConfig
import app.permission5.PermissionCallback
import com.daltavia.apm.core.tools.monitor.jobs.activity.AsmActivityHelper
import com.daltavia.core.permission.R
import com.daltavia.core.permission.databinding.ActivityPermissionBinding
import com.daltavia.core.permission.databinding.ItemDescBinding
import json.JsonUtils
import permission2.PermissionLogs.logger
import permission2.PermissionModule

class PermissionActivity : AppCompatActivity(), PermissionView {
    private val TAG = PermissionActivity::class.java.simpleName
    /**
     * Built once per activity instance with this activity as its view, so every view callback from
     * the requester lands on this same instance.
     */
    private val presenter = PermissionRequester(this, PermissionModule.permissions)
    private var binding: ActivityPermissionBinding? = null

    init {
        AsmActivityHelper.recordAtConstructor(this)
    }

    /**
     * Returns null for a null config, which showDesc skips; otherwise inflates one item_desc row
     * filled from the config's icon, title and desc.
     */
    private fun createDescView(config: PermissionConfig?): View? {
        var view: View? = null
        if (config == null) return view
        view = LayoutInflater.from(this).inflate(R.layout.item_desc, null, false)
        val binding = ItemDescBinding.bind(view)
        GlideImageLoader.loadResourceIntoView(binding.icon, config?.icon)
        binding.title.text = config?.title
        binding.desc.text = config?.desc
        return view
    }

    fun checkSelfPermissionCompat(permission: String): Int {
        return ContextCompat.checkSelfPermission(this, permission)
    }

    /**
     * Called by the requester to end the flow; overridePendingTransition(0, 0) after finish
     * suppresses the exit animation, as onCreate does for the enter animation.
     */
    override fun close() {
        logger.i(TAG, "close::")
        finish()
        overridePendingTransition(0, 0)
    }

    @RequiresApi
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        overridePendingTransition(0, 0)
        val window: Window = window
        // Lets the layout extend under the status bar so the screen covers the whole display.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        window.setFormat(PixelFormat.RGBA_8888)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_permission)
        // Null when the activity was started without the extra; it goes to the requester as is,
        // together with the callback that start stored.
        val permissionList = intent.getStringArrayExtra(PERMISSIONS)
        presenter.requestPermissions(permissionList, listener)
        AsmActivityHelper.recordAtOnCreate(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        AsmActivityHelper.recordAtOnDestroy(this)
    }

    override fun onPause() {
        super.onPause()
        AsmActivityHelper.recordAtOnPause(this)
    }

    override fun onResume() {
        super.onResume()
        AsmActivityHelper.recordAtOnResume(this)
    }

    /**
     * Back presses are consumed and do nothing, so the screen can only be left through close; all
     * other keys get the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Results carrying any other request code are ignored; only 0x11, the code used by
        // requestPermissionsCompat, reaches the requester.
        when (requestCode) {
            PERMISSION_REQUEST_CODE -> presenter.onRequestPermissionsResult(permissions, grantResults)
        }
    }

    override fun requestPermissionsCompat(permissions: Array<String>?) {
        // A null array sends no system request, so no result callback follows for it.
        if (permissions == null) return
        ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE)
    }

    override fun shouldShowRequestPermissionRationaleCompat(permission: String): Boolean {
        return ActivityCompat.shouldShowRequestPermissionRationale(this, permission)
    }

    @SuppressLint("ResourceAsColor")
    override fun showDesc(list: List<PermissionConfig?>?) {
        logger.i(TAG, "showDesc:: list=${JsonUtils.toJson(list)}")
        // The container becomes visible even when list is null and then stays empty; otherwise
        // each non-null config adds one row, in list order.
        binding?.stateLayout?.visibility = View.VISIBLE
        if (list == null) return
        for (config in list) {
            val descView = createDescView(config)
            if (descView == null) continue
            binding?.stateLayout?.addView(descView)
        }
    }

    companion object {
        private const val PERMISSIONS = "permissions"
        private const val PERMISSION_REQUEST_CODE = 0x11
        /**
         * Set by start and read when onCreate runs, so the callback reaches the new activity
         * without passing through the intent; each start call replaces the previous one.
         */
        private var listener: PermissionCallback? = null

        fun start(context: Context, permissions: Array<String>?, callback: PermissionCallback?) {
            listener = callback
            val intent = Intent(context, PermissionActivity::class.java)
            intent.putExtra(PERMISSIONS, permissions)
            // A non-Activity context such as the application context needs FLAG_ACTIVITY_NEW_TASK
            // to start an activity.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
