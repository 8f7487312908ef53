/*
 * An AlertDialog with a title, content text, two text buttons, an edit field and a checkbox row.
 * onCreate sets the layout, makes each button call the optional callback and then dismiss, and
 * clears the window flags that keep a dialog from taking focus and input. The plain setters look
 * views up directly, so they need the layout to exist already. The two show methods instead check
 * that the activity is available and read a stored boolean preference. If both allow it, they call
 * show() themselves and then fill the views. This class only reads that preference; the checkbox
 * state is left for callers to read through getCheckBox.
 */
package com.daltavia.view.common

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.StringUtils
import me.daltavia.R
import app.logging.Logger
import app.util5.PrefUtils

/**
 * - 提示框
 */
class CustomHintDialog(private val mContext: Context, private val callback: CustomHintDialogCallback?) : AlertDialog(mContext) {

    private val TAG = CustomHintDialog::class.java.simpleName

    interface CustomHintDialogCallback {
        fun onPositiveBtnClick(dialog: CustomHintDialog)

        fun onNegativeBtnClick(dialog: CustomHintDialog)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(cn.iyidui.R.layout.daltavia_custom_hint_dialog)
        window?.setBackgroundDrawableResource(android.R.color.transparent)

        findViewById<TextView>(R.id.negativeButton).setOnClickListener {
            callback?.onNegativeBtnClick(this@CustomHintDialog)
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        findViewById<TextView>(R.id.positiveButton).setOnClickListener {
            callback?.onPositiveBtnClick(this@CustomHintDialog)
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // AlertDialog can set FLAG_ALT_FOCUSABLE_IM when its own content has no text input.
        // Clearing it and FLAG_NOT_FOCUSABLE after super.onCreate lets the edit field take focus
        // and bring up the soft keyboard.
        window!!.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
    }

    /**
     * The return types are declared non-null, so these getters fail if called before onCreate has
     * set the layout, rather than returning null.
     */
    fun getCheckBox(): CheckBox = findViewById<CheckBox>(R.id.checkBox)

    fun getContentText(): TextView = findViewById<TextView>(R.id.contentText)

    fun getEditText(): EditText = findViewById<EditText>(R.id.editText)

    fun getEditTextLayout(): LinearLayout = findViewById<LinearLayout>(R.id.editTextLayout)

    /**
     * Applies to the whole checkbox row, so hiding it also removes the row's tap target.
     */
    fun setCheckBoxVisibility(visibility: Int) {
        findViewById<LinearLayout>(R.id.checkBoxLayout).visibility = visibility
    }

    fun setContentText(content: CharSequence): CustomHintDialog {
        val isEmpty = StringUtils.isEmptyString(content)
        findViewById<TextView>(R.id.contentText).text = if (isEmpty) "" else content
        return this
    }

    fun setNegativeText(negMainText: CharSequence): CustomHintDialog {
        val isEmpty = StringUtils.isEmptyString(negMainText)
        findViewById<TextView>(R.id.negativeButton).text = if (isEmpty) "" else negMainText
        return this
    }

    fun setPositiveText(posMainText: CharSequence): CustomHintDialog {
        val isEmpty = StringUtils.isEmptyString(posMainText)
        findViewById<TextView>(R.id.positiveButton).text = if (isEmpty) "" else posMainText
        return this
    }

    fun setTitleText(title: CharSequence): CustomHintDialog {
        val isEmpty = StringUtils.isEmptyString(title)
        // Empty or null titles are hidden with GONE instead of leaving a blank line.
        findViewById<TextView>(R.id.titleText).visibility = if (isEmpty) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.titleText).text = if (isEmpty) "" else title
        return this
    }

    /**
     * Returns false without showing when the activity behind mContext is unavailable or the
     * preference under preKey is true. Otherwise it shows the dialog with outside taps disabled
     * and returns true. show() must come before the findViewById calls, because onCreate sets the
     * layout during the first show.
     */
    fun showBoostCupidDialog(content: CharSequence, boostSelected: Boolean, preKey: String): Boolean {
        if (!ActivityUtils.isActivityAvailable(mContext)) {
            return false
        }

        val notShow = PrefUtils.getBoolean(context, preKey)
        Logger.logWarning(TAG, "showSpendRosesDialog :: notShow = $notShow")

        if (notShow) {
            return false
        }

        setCanceledOnTouchOutside(false)
        show()
        findViewById<TextView>(R.id.titleText).text = "助力提醒"
        findViewById<TextView>(R.id.contentText).text = content
        findViewById<TextView>(R.id.positiveButton).text = "好的"
        findViewById<TextView>(R.id.negativeButton).text = "取消"
        findViewById<CheckBox>(R.id.checkBox).isChecked = boostSelected
        // A tap anywhere on the row flips the checkbox; boostSelected only sets its starting
        // state.
        findViewById<LinearLayout>(R.id.checkBoxLayout).setOnClickListener {
            findViewById<CheckBox>(R.id.checkBox).isChecked = !findViewById<CheckBox>(R.id.checkBox).isChecked
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        return true
    }

    /**
     * Same gating and show order as showBoostCupidDialog, but the layout's title and negative text
     * are kept. The positive label depends on preKey: "no_show_relation_gift_dialog" gives 升级, and
     * any other key gives 确认.
     */
    fun showSpendRosesDialog(content: CharSequence, noTopShow: Boolean, preKey: String): Boolean {
        if (!ActivityUtils.isActivityAvailable(mContext)) {
            return false
        }

        val notShow = PrefUtils.getBoolean(context, preKey)
        Logger.logWarning(TAG, "showSpendRosesDialog :: notShow = $notShow")


        if (notShow) {
            return false
        }

        setCanceledOnTouchOutside(false)
        show()
        findViewById<TextView>(R.id.contentText).text = content
        findViewById<TextView>(R.id.positiveButton).text = if ("no_show_relation_gift_dialog" == preKey) "升级" else "确认"
        findViewById<CheckBox>(R.id.checkBox).isChecked = noTopShow
        findViewById<LinearLayout>(R.id.checkBoxLayout).setOnClickListener {
            findViewById<CheckBox>(R.id.checkBox).isChecked = !findViewById<CheckBox>(R.id.checkBox).isChecked
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        return true
    }
}
