/*
 * Two-button alert dialog that runs the caller's positive or negative callback and then dismisses
 * itself. A non-empty title given through setTitleText before the dialog first builds its content
 * replaces the layout's title. An empty title keeps the layout default.
 */
package com.daltavia.ui.live.pk_dalsano.dialog

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.daltavia.common.utils.StringUtils
import com.daltavia.core.uikit.view.stateview.StateTextView
import me.daltavia.R

class PkLiveRequestMicDialog(
    context: Context?,
    val onPositiveCallBack: () -> Unit,
    val onNegativeCallBack: () -> Unit
) : AlertDialog(context) {

   private var mTitleText: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(cn.iyidui.R.layout.custom_pk_request_mic_dialog)
        // A transparent window background lets only the custom layout's own background show.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        findViewById<StateTextView>(R.id.bt_positive).setOnClickListener {
            onPositiveCallBack()
            dismiss()
        }
        findViewById<StateTextView>(R.id.bt_negative).setOnClickListener {
            onNegativeCallBack()
            dismiss()
        }
        // The title is applied only here in onCreate, so setTitleText has to be called before the
        // dialog is first shown.
        if (!StringUtils.isEmptyString(mTitleText)) {
            findViewById<TextView>(R.id.tv_title)?.text = mTitleText
        }
    }

    /**
     * Returns this so the call can be chained before show().
     */
    fun setTitleText(titleText: String): PkLiveRequestMicDialog {
        mTitleText = titleText
        return this
    }
}
