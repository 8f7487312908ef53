/*
 * Dialog with negative and positive buttons whose text comes from its layout. show() returns early
 * when the context's activity is not valid; otherwise it calls super.show(), then setView attaches
 * the button handlers. Each tap dismisses first, then calls the caller's listener, then reports
 * the click to SensorsDataAutoTrackHelper. Exceptions during show() are logged rather than thrown.
 */
package com.daltavia.ui.base.view

import android.content.Context
import android.view.View
import android.widget.Button
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import app.logging.Logger2
import me.daltavia.R
import com.daltavia.common.utils.ActivityUtils
public class ImproveInfoDialog : BaseDialog {
    private var mBtnNegativeListener: View.OnClickListener? = null
    private var mBtnPositiveListener: View.OnClickListener? = null
    private var mCancelable: Boolean = true
    private var mCancelableTouchOutside: Boolean = true

    public constructor(context: Context) : super(context)

    /**
     * The dialog is dismissed before the listener runs, so a listener that shows another dialog
     * does so after this one closes. A null listener just dismisses.
     */
    private fun setView() {
        findViewById<Button?>(R.id.bt_negative)?.setOnClickListener {
            dismiss()
            mBtnNegativeListener?.onClick(it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        findViewById<Button?>(R.id.bt_positive)?.setOnClickListener {
            dismiss()
            mBtnPositiveListener?.onClick(it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * The listener field is read at tap time, so setting it after show() still takes effect.
     */
    public fun setOnClickNegativeListener(listener: View.OnClickListener): ImproveInfoDialog {
        mBtnNegativeListener = listener
        return this
    }

    public fun setOnClickPositiveListener(listener: View.OnClickListener): ImproveInfoDialog {
        mBtnPositiveListener = listener
        return this
    }

    override fun getLayoutId(): Int {
        return cn.iyidui.R.layout.dialog_custom_text_hint2
    }

    public override fun initDataAndView() {
    }

    public override fun setUiBeforShow() {
    }

    /**
     * Any exception from showing or wiring the buttons is logged with its message only.
     */
    public override fun show() {
        try {
            if (!ActivityUtils.isActivityValid(context)) {
                return
            }
            super.show()
            setView()
            if (!mCancelable) {
                setCancelable(mCancelable)
            }
            if (!mCancelableTouchOutside) {
                setCanceledOnTouchOutside(mCancelableTouchOutside)
            }
        } catch (e: Exception) {
            Logger2.error(ImproveInfoDialog::class.java.simpleName, e.message)
        }

    }
}
