package com.daltavia.privacy

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.daltavia.ui.base.view.BaseDialog
import me.daltavia.R

/**
 * Asks the member to agree to the agreements before signing in. [title] names an extra agreement
 * (the carrier's clause) and [content] is its address; both may be empty. With [showZenMode] not
 * false the visitor-mode note is shown.
 */
class NewPrivacyDialog(
    context: Context,
    val title: String?,
    val content: String?,
    val showZenMode: Boolean?,
    val callback: PrivacyCallback,
) : BaseDialog(context) {

    interface PrivacyCallback {
        fun onGrant(dialog: NewPrivacyDialog)
    }

    override fun getLayoutId(): Int = R.layout.dialog_new_privacy

    override fun initDataAndView() {
        val agreements = context.getString(R.string.new_privacy_agreements)
        findViewById<TextView>(R.id.tv_privacy_content).text =
            if (title.isNullOrBlank()) agreements
            else context.getString(R.string.new_privacy_agreements_with_clause, agreements, title)
        findViewById<TextView>(R.id.tv_privacy_zen_mode).visibility =
            if (showZenMode == false) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_privacy_grant).setOnClickListener {
            callback.onGrant(this)
            dismiss()
        }
        findViewById<TextView>(R.id.tv_privacy_deny).setOnClickListener { dismiss() }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setCanceledOnTouchOutside(false)
    }

    override fun setUiBeforShow() {
        setDialogSize(0.8, 0.0)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }
}
