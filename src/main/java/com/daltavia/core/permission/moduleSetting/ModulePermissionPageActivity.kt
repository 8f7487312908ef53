/*
 * Shows the details of one ModulePermission (icon, title, clickable description) above a list of
 * the modules under it. The permission comes from the companion's static systemPermission, which
 * createIntent sets before the activity starts; it is not passed in the Intent. If it is still
 * null, onCreate sets up only the back button. onPause and onResume work together to reload the
 * module list from systemPermission each time the page returns to the front, so changes made while
 * it was hidden appear.
 */
package com.daltavia.core.permission.moduleSetting

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.permission.module.ModulePermission
import com.daltavia.core.permission.R

class ModulePermissionPageActivity : AppCompatActivity() {
    /**
     * Becomes true once the page pauses. The first onResume after onCreate sees false, so the list
     * is not loaded twice.
     */
    var leavePageFlag = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initImmersiveBar()
        setContentView(R.layout.activity_module_permission)
        systemPermission?.run {
            val module = this
            findViewById<ImageView>(R.id.ivPermissionIcon).setImageDrawable(
                ContextCompat.getDrawable(this@ModulePermissionPageActivity, module.hint.iconRes())
            )
            findViewById<TextView>(R.id.tvPermissionTitle).text = module.hint.title()
            // LinkMovementMethod makes clickable spans in the built description respond to taps.
            findViewById<TextView>(R.id.tvModulePermissionDes).movementMethod =
                LinkMovementMethod.getInstance()
            findViewById<TextView>(R.id.tvModulePermissionDes).text =
                ModulePermission.getInstance().buildSpannableText(module.hint.moduleDescription())
            findViewById<RecyclerView>(R.id.rvPermissionList).run {
                layoutManager = LinearLayoutManager(this@ModulePermissionPageActivity)
                // updateList runs inside apply, before the adapter is assigned, so the lateinit
                // list is set before the RecyclerView asks for getItemCount.
                adapter = ModulePermissionListAdapter().apply {
                    updateList(module.getModules().toList())
                }
            }
        }
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        if (leavePageFlag) {
            findViewById<RecyclerView>(R.id.rvPermissionList).adapter?.let {
                (it as? ModulePermissionListAdapter)?.run {
                    // systemPermission is a mutable static field, so it is checked for null here
                    // before being read.
                    if (systemPermission != null)
                        updateList(systemPermission!!.getModules().toList())
                }
            }
            leavePageFlag = false
        }
    }

    override fun onPause() {
        super.onPause()
        leavePageFlag = true
    }

    private fun initImmersiveBar() {
        // Runs only on API 27 and above; older versions keep the window's default bars. The light
        // flags give dark icons on the transparent status and navigation bars set below.
        if (Build.VERSION.SDK_INT > 26)
        {
            val decorView: View = window.decorView
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            window.navigationBarColor = Color.TRANSPARENT
        }
    }


    companion object {
        /**
         * Because this is static, it outlives any one activity and is shared by every instance;
         * the last value passed to setSystemPermission wins.
         */
        private var systemPermission: ModulePermission? = null
        fun createIntent(
            activity: AppCompatActivity,
            modulePermission: ModulePermission
        ): Intent {
            setSystemPermission(modulePermission)
            return Intent(activity, ModulePermissionPageActivity::class.java)
        }

        fun setSystemPermission(permission: ModulePermission) {
            systemPermission = permission;
        }
    }

}
