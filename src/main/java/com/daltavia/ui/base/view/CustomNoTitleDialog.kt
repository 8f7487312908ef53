/*
 * Shows a full-screen, transparent-backed alert dialog with a content text and buttons chosen by
 * mMode: one centred button, two side-by-side buttons, or a pair with one side blanked. The two
 * button pairs sit in two layout groups, and a text longer than 8 characters moves both labels
 * into the second group. Every button calls the optional ClickListener, then dismisses the dialog,
 * then reports the click to the analytics helper. The setters look views up in the inflated
 * layout, so they work only after onCreate has run, for example after show().
 */
package com.daltavia.ui.base.view

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import app.util5.PrefUtils
import me.daltavia.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.common.utils.DensityUtils

/**
 * @Desc: 自定义 no title Dialog，支持单按钮与双按钮模式
 */
class CustomNoTitleDialog(
    private val mContext: Context,
    private val mMode: Int,
    private val listener: ClickListener?
) : AlertDialog(mContext) {

    /**
     * Callback for button taps; the single centred button reports as a positive click.
     */
    interface ClickListener {
        fun onPositiveClick()
        fun onNegativeClick()
    }

    /**
     * Inflates the layout, stretches the window to the whole screen, sizes the card, then wires
     * the buttons and applies the mode.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(cn.iyidui.R.layout.dialog_custom_no_title)
        // The window fills the screen and its background is transparent, so only the layout's own
        // card is visible.
        val lp = window?.attributes
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        lp?.height = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = lp
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        val screenWidth = PrefUtils.getScreenWidth(mContext)
        // With a known width other than exactly 480, the card takes 86% of it, rounded: 1080 gives
        // 1080 * 0.86 + 0.5 = 929.3, so 929 px.
        if (screenWidth > 0 && screenWidth != 480) {
            findViewById<View>(R.id.cl_no_title_dialog).layoutParams.width =
                (screenWidth * 0.86 + 0.5f).toInt()
        } else {
            // Otherwise the card keeps its layout width and gets 24dp margins on both sides; this
            // cast expects the card's parent to be a LinearLayout.
            val params = findViewById<View>(R.id.cl_no_title_dialog).layoutParams
                    as LinearLayout.LayoutParams
            params.rightMargin = DensityUtils.dp2px(24f)
            params.leftMargin = params.rightMargin
        }
        init()
    }

    /**
     * Button listeners must be set before the mode branch, which then only changes visibility,
     * text and clickability.
     */
    private fun init() {
        // Each handler notifies the listener first, so the callback runs while the dialog is still
        // showing, then dismisses.
        findViewById<View>(R.id.tv_no_title_dialog_negative).setOnClickListener(View.OnClickListener { v: View? ->
            if (listener != null) {
                listener.onNegativeClick()
            }
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        })
        findViewById<View>(R.id.tv_no_title_dialog_positive).setOnClickListener(View.OnClickListener { v: View? ->
            if (listener != null) {
                listener.onPositiveClick()
            }
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        })

        // The second group repeats the negative/positive pair for long labels and reports the same
        // callbacks as the first.
        findViewById<View>(R.id.tv_no_title_dialog_negative2).setOnClickListener(View.OnClickListener { v: View? ->
            if (listener != null) {
                listener.onNegativeClick()
            }
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        })
        findViewById<View>(R.id.tv_no_title_dialog_positive2).setOnClickListener(View.OnClickListener { v: View? ->
            if (listener != null) {
                listener.onPositiveClick()
            }
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        })
        findViewById<View>(R.id.tv_no_title_dialog_single).setOnClickListener(View.OnClickListener { v: View? ->
            if (listener != null) {
                listener.onPositiveClick()
            }
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        })
        // Modes other than 1 to 4 leave all visibilities as the layout declares them.
        when {
            mMode == MIDDLE_SINGLE_BUTTON_MODE -> {
                findViewById<View>(R.id.group_no_title_dialog).visibility = View.GONE
                findViewById<View>(R.id.group_no_title_dialog2).visibility = View.GONE
                findViewById<View>(R.id.tv_no_title_dialog_single).visibility = View.VISIBLE
            }
            mMode == DOUBLE_BUTTON_MODE -> {
                findViewById<View>(R.id.tv_no_title_dialog_single).visibility = View.GONE
                findViewById<View>(R.id.group_no_title_dialog2).visibility = View.GONE
                findViewById<View>(R.id.group_no_title_dialog).visibility = View.VISIBLE
            }
            // Left single keeps the pair layout but blanks and disables both positive buttons,
            // leaving only the negative side active.
            mMode == LEFT_SINGLE_BUTTON_MODE -> {
                findViewById<View>(R.id.tv_no_title_dialog_single).visibility = View.GONE
                findViewById<View>(R.id.group_no_title_dialog2).visibility = View.GONE
                findViewById<View>(R.id.group_no_title_dialog).visibility = View.VISIBLE
                (findViewById<View>(R.id.tv_no_title_dialog_positive) as TextView).text = ""
                findViewById<View>(R.id.tv_no_title_dialog_positive).isClickable = false
                (findViewById<View>(R.id.tv_no_title_dialog_positive2) as TextView).text = ""
                findViewById<View>(R.id.tv_no_title_dialog_positive2).isClickable = false
            }
            // Right single mirrors the left mode, blanking and disabling both negative buttons.
            mMode == RIGHT_SINGLE_BUTTON_MODE -> {
                findViewById<View>(R.id.tv_no_title_dialog_single).visibility = View.GONE
                findViewById<View>(R.id.group_no_title_dialog2).visibility = View.GONE
                findViewById<View>(R.id.group_no_title_dialog).visibility = View.VISIBLE
                (findViewById<View>(R.id.tv_no_title_dialog_negative) as TextView).text = ""
                findViewById<View>(R.id.tv_no_title_dialog_negative).isClickable = false
                (findViewById<View>(R.id.tv_no_title_dialog_negative2) as TextView).text = ""
                findViewById<View>(R.id.tv_no_title_dialog_negative2).isClickable = false
            }
        }
    }

    /***  common  */
    fun setSingleText(text: String) {
        (findViewById<View>(R.id.tv_no_title_dialog_single) as TextView).text = text
    }

    /**
     * Must be called after onCreate; before that the view lookup finds nothing and the cast fails.
     */
    fun setContent(text: String) {
        (findViewById<View>(R.id.tv_no_title_dialog_content) as TextView).text = text
    }

    /***  mode middle single  */
    fun setSingleText(@StringRes id: Int) {
        // Resolves the string resource and reuses the String overload.
        val text = mContext.getString(id)
        setSingleText(text)
    }

    /**
     * Colours only the centred single button.
     */
    fun setSingleColor(@ColorRes color: Int) {
        (findViewById<View>(R.id.tv_no_title_dialog_single) as TextView).setTextColor(
                ContextCompat.getColor(
                        mContext, color
                )
        )
    }

    fun setContent(@StringRes id: Int) {
        (findViewById<View>(R.id.tv_no_title_dialog_content) as TextView).setText(id)
    }

    /*** mode double  */
    // Texts longer than 8 characters are shown in the second button group
    fun setNegativeText(text: String) {
        // A negative label of 9 or more characters always switches to the second group, for
        // example a 12-character label.
        if (text.length > 8) {
            // The positive label is copied across only when the first group was showing, so a
            // positive text set earlier is not lost in the switch.
            if (findViewById<View>(R.id.group_no_title_dialog).visibility == View.VISIBLE) {
                (findViewById<View>(R.id.tv_no_title_dialog_positive2) as TextView).text =
                    (findViewById<View>(R.id.tv_no_title_dialog_positive) as TextView).text
            }
            findViewById<View>(R.id.group_no_title_dialog).visibility = View.GONE
            findViewById<View>(R.id.group_no_title_dialog2).visibility = View.VISIBLE
            (findViewById<View>(R.id.tv_no_title_dialog_negative2) as TextView).text = text
        } else {
            // For a short negative label, the current positive label decides the group; it stays
            // empty if neither group is visible.
            var text1 = ""
            if (findViewById<View>(R.id.group_no_title_dialog).visibility == View.VISIBLE) {
                text1 = (findViewById<View>(R.id.tv_no_title_dialog_positive) as TextView).text.toString()
            } else if (findViewById<View>(R.id.group_no_title_dialog2).visibility == View.VISIBLE) {
                text1 = (findViewById<View>(R.id.tv_no_title_dialog_positive2) as TextView).text.toString()
            }
            // A long positive label already forced the second group, so the short negative label
            // joins it there.
            if (text1.length > 8) {
                findViewById<View>(R.id.group_no_title_dialog).visibility = View.GONE
                findViewById<View>(R.id.group_no_title_dialog2).visibility = View.VISIBLE
                (findViewById<View>(R.id.tv_no_title_dialog_negative2) as TextView).text = text
            } else {
                // Both labels are short, so the first group is shown; a positive label already set
                // in the second group is not copied back.
                findViewById<View>(R.id.group_no_title_dialog2).visibility = View.GONE
                findViewById<View>(R.id.group_no_title_dialog).visibility = View.VISIBLE
                (findViewById<View>(R.id.tv_no_title_dialog_negative) as TextView).text = text
            }
        }
    }

    /**
     * Mirrors setNegativeText, except a long label does not copy the negative text across when
     * switching groups.
     */
    fun setPositiveText(text: String) {
        if (text.length > 8) {
            findViewById<View>(R.id.group_no_title_dialog).visibility = View.GONE
            findViewById<View>(R.id.group_no_title_dialog2).visibility = View.VISIBLE
            (findViewById<View>(R.id.tv_no_title_dialog_positive2) as TextView).text = text
        } else {
            // The current negative label decides where a short positive label goes.
            var text1 = ""
            if (findViewById<View>(R.id.group_no_title_dialog).visibility == View.VISIBLE) {
                text1 = (findViewById<View>(R.id.tv_no_title_dialog_negative) as TextView).text.toString()
            } else if (findViewById<View>(R.id.group_no_title_dialog2).visibility == View.VISIBLE) {
                text1 = (findViewById<View>(R.id.tv_no_title_dialog_negative2) as TextView).text.toString()
            }
            // A negative label over 8 characters keeps both labels in the second group.
            if (text1.length > 8) {
                findViewById<View>(R.id.group_no_title_dialog).visibility = View.GONE
                findViewById<View>(R.id.group_no_title_dialog2).visibility = View.VISIBLE
                (findViewById<View>(R.id.tv_no_title_dialog_positive2) as TextView).text = text
            } else {
                findViewById<View>(R.id.group_no_title_dialog2).visibility = View.GONE
                findViewById<View>(R.id.group_no_title_dialog).visibility = View.VISIBLE
                (findViewById<View>(R.id.tv_no_title_dialog_positive) as TextView).text = text
            }
        }
    }

    /**
     * Resolves the resource, then applies the same length rule as the String overload.
     */
    fun setNegativeText(@StringRes id: Int) {
        val text = mContext.getString(id)
        setNegativeText(text)
    }

    fun setPositiveText(@StringRes id: Int) {
        val text = mContext.getString(id)
        setPositiveText(text)
    }

    /**
     * Both negative buttons are coloured, so the colour survives a later switch between groups.
     */
    fun setNegativeColor(@ColorRes color: Int) {
        val textColor = ContextCompat.getColor(mContext, color)
        (findViewById<View>(R.id.tv_no_title_dialog_negative) as TextView).setTextColor(textColor)
        (findViewById<View>(R.id.tv_no_title_dialog_negative2) as TextView).setTextColor(textColor)
    }

    /**
     * Colours both positive buttons for the same reason.
     */
    fun setPositiveColor(@ColorRes color: Int) {
        val textColor = ContextCompat.getColor(mContext, color)
        (findViewById<View>(R.id.tv_no_title_dialog_positive) as TextView).setTextColor(textColor)
        (findViewById<View>(R.id.tv_no_title_dialog_positive2) as TextView).setTextColor(textColor)
    }

    /**
     * Mode values passed to the constructor to choose the button layout in init.
     */
    companion object {
        private val TAG = CustomNoTitleDialog::class.java.simpleName
        val MIDDLE_SINGLE_BUTTON_MODE = 1
        val DOUBLE_BUTTON_MODE = 2

        /**
         * These two are private, so callers outside the class reach modes 3 and 4 only by passing
         * those numbers directly.
         */
        private val LEFT_SINGLE_BUTTON_MODE = 3
        private val RIGHT_SINGLE_BUTTON_MODE = 4
    }
}
