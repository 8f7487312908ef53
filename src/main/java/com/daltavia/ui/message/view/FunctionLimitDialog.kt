/*
 * Shows a dialog from dialog_function_limit whose description names the level given at
 * construction (default 0), and which closes when its button is tapped.
 */
package com.daltavia.ui.message.view

import android.content.Context
import android.view.View
import android.widget.TextView
import cn.iyidui.R
import com.daltavia.core.uikit.component.UiKitBaseDialog

class FunctionLimitDialog(
    private val mContext: Context,
    private val mLevel: Int = 0
) : UiKitBaseDialog(mContext, R.style.Theme_BaseDialog) {

    override fun getLayoutId(): Int = R.layout.dialog_function_limit

    override fun setUiBeforShow() {
        setDialogSize(0.8, 0.0)
    }

    override fun initDataAndView() {
        (findViewById<View>(R.id.limit_dialog_desc_tv) as? TextView)?.text = "达成Lv.$mLevel" + "亲密等级可解锁"
        findViewById<View>(R.id.limit_dialog_bt)?.setOnClickListener {
            dismiss()
        }
    }
}
