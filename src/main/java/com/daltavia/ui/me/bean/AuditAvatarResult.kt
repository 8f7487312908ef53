package com.daltavia.ui.me.bean

import android.content.Context
import android.content.Intent
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.me.UploadAvatarActivity
import me.daltavia.R

/**
 * Holds an automatic avatar refusal until the member is told of it.
 */
object AuditAvatarResult {
    @JvmField
    var audit: Audit? = null

    /**
     * A refused avatar is told only on a page the member is looking at.
     */
    @JvmStatic
    fun isShowRefuseDialog(audit: Audit?, isResume: Boolean): Boolean {
        return isResume && audit?.avatar == -1
    }

    @JvmStatic
    fun showAvatarRefuseDialog(context: Context, audit: Audit?) {
        if (!ActivityUtils.isActivityAlive(context)) return
        this.audit = null
        CustomTextHintDialog(context)
            .setTitleText(audit?.reason?.takeIf { it.isNotEmpty() } ?: context.getString(R.string.avatar_refused_title))
            .setPositiveText(context.getString(R.string.avatar_refused_upload))
            .setOnClickListener(object : CustomTextHintDialog.OnClickListenerImpl() {
                override fun onPositiveClick(dialog: CustomTextHintDialog) {
                    context.startActivity(Intent(context, UploadAvatarActivity::class.java))
                }
            })
            .show()
    }
}
