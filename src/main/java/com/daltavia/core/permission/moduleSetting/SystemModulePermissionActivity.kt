/*
 * Lists the ModulePermission entries that filterNeedPermission returns for this activity, through
 * a SystemPermissionAdapter, and has a button that calls PermissionModule.logger.openAppSetting.
 * The list is built in onCreate and built again in onResume only after an onStop, so it refreshes
 * when the user comes back from something that fully covered this page, such as what that button
 * opened. Tapping an entry goes on to ModulePermissionPageActivity for it.
 */
package com.daltavia.core.permission.moduleSetting

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.permission.module.ModulePermission
import com.daltavia.core.permission.R
import permission2.PermissionModule

class SystemModulePermissionActivity : AppCompatActivity() {
    /**
     * Set in onStop rather than onPause, so only a return from being stopped reloads the list. The
     * first onResume after onCreate sees false.
     */
    var leavePageFlag = false;
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initImmersiveBar()
        setContentView(R.layout.activity_system_module_layout)
        findViewById<TextView>(R.id.tvGotoSystemSetting).setOnClickListener {
            PermissionModule.logger.openAppSetting(this)
        }
        findViewById<RecyclerView>(R.id.rvPermissionList).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = SystemPermissionAdapter().apply {
                updateList(
                    ModulePermission.getInstance().filterNeedPermission(this@SystemModulePermissionActivity)
                )
            }
        }
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        if (leavePageFlag) {
            // The cast requires the adapter set in onCreate to still be a SystemPermissionAdapter.
            findViewById<RecyclerView>(R.id.rvPermissionList).adapter.run {
                (this as SystemPermissionAdapter).updateList(
                    ModulePermission.getInstance().filterNeedPermission(this@SystemModulePermissionActivity)
                )
            }
            leavePageFlag = false
        }
    }

    override fun onStop() {
        super.onStop()
        leavePageFlag = true
    }

    private fun initImmersiveBar() {
        // Runs only on API 27 and above; older versions keep the default bars. The light flags
        // give dark icons on the transparent bars set below.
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
}
