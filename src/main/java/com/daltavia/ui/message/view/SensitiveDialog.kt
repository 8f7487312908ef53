/*
 * A dialog whose two buttons each dismiss it and then report the choice to the listener. The
 * content text may be given before or after the dialog is created.
 */
package com.daltavia.ui.message.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import me.daltavia.R

/**
 * 发送敏感内容前的提示：选择继续发送或再想想，结果交给 listener（true 为继续发送）。
 */
class SensitiveDialog(context: Context) : Dialog(context) {

    private var listener: ((Boolean) -> Unit)? = null
    /**
     * Kept so text set before onCreate can be applied once setContentView has run.
     */
    private var content: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_sensitive)
        findViewById<TextView>(R.id.tv_sensitive_continue).setOnClickListener {
            dismiss()
            // Dismissed before the callback runs, so the listener acts with this dialog already
            // closing.
            listener?.invoke(true)
        }
        findViewById<TextView>(R.id.tv_sensitive_think).setOnClickListener {
            dismiss()
            listener?.invoke(false)
        }
        content?.let { setContent(it) }
    }

    fun setListener(listener: (Boolean) -> Unit) {
        this.listener = listener
    }

    fun setContent(content: String) {
        this.content = content
        // When the TextView is not found the safe call skips it, and onCreate applies the stored
        // text later.
        findViewById<TextView>(R.id.tv_sensitive_content)?.text = content
    }
}
