/*
 * Second-stage privacy dialog with three buttons; each reports one choice through
 * StillDisagreeCallback and then dismisses the dialog. Back presses are consumed and outside
 * touches do not cancel it, so the callback owner alone decides what happens next.
 */
package com.daltavia.privacy

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.ui.base.view.BaseDialog
import me.daltavia.R

/****************未同意隐私弹窗二阶段弹窗**/
class StillDisagreeDialog(context: Context, val callback: StillDisagreeCallback) : BaseDialog(context) {
    override fun getLayoutId(): Int {
        return cn.iyidui.R.layout.dialog_still_disagree_privacy
    }

    /**
     * Each listener calls the callback before dismiss(), so the callback sees the dialog still
     * showing; the view is then reported to the analytics helper.
     */
    override fun initDataAndView() {
        findViewById<TextView>(R.id.tv_agree_continue).setOnClickListener(View.OnClickListener { v ->
            callback.onContinue(this)
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        })
        findViewById<TextView>(R.id.tv_view_privacy).setOnClickListener(View.OnClickListener { v ->
            callback.onViewPrivacy(this)
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        })
        findViewById<TextView>(R.id.tv_disagree_exit).setOnClickListener(View.OnClickListener { v ->
            callback.onExit(this)
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        })
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setCanceledOnTouchOutside(false)
    }

    /**
     * Consumes the back key so the dialog stays open; other keys get default handling.
     */
    override fun onKeyDown(i: Int, event: KeyEvent): Boolean {
        return if (i == KeyEvent.KEYCODE_BACK) {
            true
        } else super.onKeyDown(i, event)
    }

    override fun setUiBeforShow() {
        setDialogSize(0.8, 0.0)
        val window = this.getWindow()
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent)
        }
        val window2 = this.getWindow()
        // Clearing these flags lets the window take focus and work with the input method.
        window2?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
    }

    /**
     * One method is called per tap, matching tv_disagree_exit, tv_agree_continue and
     * tv_view_privacy respectively.
     */
    interface StillDisagreeCallback {
        fun onExit(dialog: StillDisagreeDialog)
        fun onContinue(dialog: StillDisagreeDialog)
        fun onViewPrivacy(dialog: StillDisagreeDialog)
    }
}
