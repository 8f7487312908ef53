/*
 * Shows one module permission in a bottom dialog, with its title, hint text and a switch that both
 * shows and changes whether it is granted. onCreate fills the views from modulePermission.hint,
 * sets the switch from grantOrDeny() and only then attaches the switch listener. Either switch
 * direction writes the new state through grantOrDeny(Boolean) and dismisses, so whoever opened the
 * dialog can refresh from its dismiss listener.
 */
package com.daltavia.core.permission.moduleSetting

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import app.permission.module.ModulePermission
import com.daltavia.core.permission.R
import com.daltavia.core.permission.ui.CustomBottomDialog
import com.daltavia.core.uikit.R as UiKitR
import com.daltavia.core.uikit.view.UiKitSwitchButton

class ModulePermissionDialog(context: Context, private val modulePermission: ModulePermission) :
    CustomBottomDialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setWindowAnimations(UiKitR.style.uikit_dialog_anim_bottom)
        window?.attributes?.dimAmount = 0.5F
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tvModulePermissionTitle).text = modulePermission.hint.title()
        findViewById<TextView>(R.id.tvModulePermissionHint).text = modulePermission.hint.content()
        findViewById<TextView>(R.id.tvModulePmsTips).text = spanTitle(modulePermission.hint.title())
        // This runs before the listener below is attached, so setting the initial state does not
        // write anything back to modulePermission.
        findViewById<UiKitSwitchButton>(R.id.btnSwitchModulePermission).toggleSwitch(
            modulePermission.grantOrDeny()
        )
        findViewById<UiKitSwitchButton>(R.id.btnSwitchModulePermission).setOnStateChangedListener(object : UiKitSwitchButton.OnStateChangedListener {
            override fun toggleToOff(view: UiKitSwitchButton?) {
                // After storing false, the switch is set again from the value read back through
                // grantOrDeny(), so it shows what is actually stored.
                modulePermission.grantOrDeny(false)
                findViewById<UiKitSwitchButton>(R.id.btnSwitchModulePermission).toggleSwitch(
                    modulePermission.grantOrDeny()
                )
                dismiss()
            }

            override fun toggleToOn(view: UiKitSwitchButton?) {
                modulePermission.grantOrDeny(true)
                dismiss()
            }

        })
    }

    /**
     * Places the title inside 「」 within a fixed text; for title "X" the result ends in 「X」.
     */
    private fun spanTitle(title: String): String {
        return "允许使用「${title}」"
    }

    override fun onBindContentLayout(): Int {
        return R.layout.dialog_module_permission_layout
    }
}
