/*
 * Asks the user, in a bottom dialog, to grant or deny one ModulePermission and reports the answer
 * through onGrantOrDined. The icon, title and hint come from modulePermission.hint. Each of the
 * two buttons calls the callback once with its answer and then dismisses. Closing the dialog any
 * other way does not call the callback from this class.
 */
package com.daltavia.core.permission.moduleSetting

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import app.permission.module.ModulePermission
import com.daltavia.core.permission.R
import com.daltavia.core.permission.ui.CustomBottomDialog
import com.daltavia.core.uikit.R as UiKitR

class ModulePermissionRequestDialog(context: Context, private val modulePermission: ModulePermission,val onGrantOrDined:(Boolean)->Unit) :
    CustomBottomDialog(
        context
    ) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setWindowAnimations(UiKitR.style.uikit_dialog_anim_bottom)
        window?.attributes?.dimAmount = 0.5F
        findViewById<ImageView>(R.id.ivPermissionIcon).setImageDrawable(
            ResourcesCompat.getDrawable(
                context.resources,
                modulePermission.hint.iconRes(),
                context.theme
            )
        )
        findViewById<TextView>(R.id.tvModulePermissionTitle).text =
            spanTitle(modulePermission.hint.moduleName(), modulePermission.hint.title())
        findViewById<TextView>(R.id.tvModulePermissionHint).text = modulePermission.hint.content()
        findViewById<TextView>(R.id.btnDeny).run {
            setOnClickListener {
                // The callback runs before dismiss, so any work done on dismissal happens after
                // the caller has handled the answer.
                onGrantOrDined.invoke(false)
                dismiss()
            }
        }
        findViewById<TextView>(R.id.btnGrant).run {
            setOnClickListener {
                onGrantOrDined.invoke(true)
                dismiss()
            }
        }

    }

    /**
     * Puts the module name in 「」 and the title into a fixed sentence; name "A" and title "B" give
     * "「A」申请获取B权限".
     */
    private fun spanTitle(name: String, title: String): String {
        return "「${name}」申请获取${title}权限"
    }

    override fun onBindContentLayout(): Int {
        return R.layout.dialog_module_permission_request
    }
}
