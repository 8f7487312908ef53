/*
 * An AlertDialog with a transparent window background that shows a title, content, sub-content and
 * two CustomLoadingButton buttons. onCreate sets the layout and wires both buttons so that each
 * calls the optional callback and then dismisses the dialog. The text setters change views only
 * while isShowing is true, because the layout exists only after show() has run onCreate. Calls
 * made before that are logged and otherwise ignored, so callers must call show() first and then
 * chain the setters, each of which returns the dialog.
 */
package com.daltavia.view.common

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.common.utils.StringUtils
import me.daltavia.R
import app.logging.Logger

/**
 * - 提示框
 */
class CustomAcceptDialog(val mContext: Context, private val callback: CustomAcceptDialogCallback?): AlertDialog(mContext) {

    private val TAG = CustomAcceptDialog::class.java.simpleName

    /**
     * Receives button taps. Each method runs before dismiss, so the dialog is still showing while
     * the callback executes.
     */
    interface CustomAcceptDialogCallback {
        fun onPositiveBtnClick(dialog: CustomAcceptDialog)

        fun onNegativeBtnClick(dialog: CustomAcceptDialog)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(cn.iyidui.R.layout.daltavia_custom_accept_dialog)
        // Replaces the default dialog window background, so only the inflated layout draws.
        window?.setBackgroundDrawableResource(android.R.color.transparent)

        initView()
    }

    private fun initView() {
        initListener()
    }

    private fun initListener() {
        // The order is callback, then dismiss, then the analytics click report. A null callback
        // still dismisses the dialog.
        findViewById<CustomLoadingButton>(R.id.negativeButton).setOnClickListener {
            callback?.onNegativeBtnClick(this)
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        findViewById<CustomLoadingButton>(R.id.positiveButton).setOnClickListener {
            callback?.onPositiveBtnClick(this)
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * These give callers direct access to the buttons. They find the views only after onCreate has
     * set the content view.
     */
    fun getNegativeButton() = findViewById<CustomLoadingButton>(R.id.negativeButton)

    fun getPositiveButton() = findViewById<CustomLoadingButton>(R.id.positiveButton)

    fun setContentText(text: CharSequence?): CustomAcceptDialog {
        // Logging isShowing on every call records when a call was dropped because the dialog was
        // not yet showing.
        Logger.logWarning(TAG, "setContentText :: isShowing = $isShowing")
        if (isShowing) {
            val isEmpty = StringUtils.isEmptyString(text)
            // Text that StringUtils.isEmptyString treats as empty, null included, is shown as an
            // empty string. Unlike the title and sub-content, the content view stays visible.
            findViewById<TextView>(R.id.contentText).text = if (isEmpty) "" else text
        }
        return this
    }

    fun setContentTextColor(@ColorRes colorId: Int): CustomAcceptDialog {
        Logger.logWarning(TAG, "setContentTextColor :: isShowing = $isShowing")
        // colorId is a color resource resolved through ContextCompat.getColor. A value of 0 names
        // no resource and keeps the current color.
        if (isShowing && colorId != 0) {
            findViewById<TextView>(R.id.contentText).setTextColor(ContextCompat.getColor(mContext, colorId))
        }
        return this
    }

    fun setContentTextSize(textSize: Float): CustomAcceptDialog {
        Logger.logWarning(TAG, "setContentTextSize :: isShowing = $isShowing")
        // The size is in sp, and a value of 0 or less keeps the layout size.
        if (isShowing && textSize > 0) {
            findViewById<TextView>(R.id.contentText).textSize = textSize
        }
        return this
    }

    fun setSubContentText(content: CharSequence): CustomAcceptDialog {
        Logger.logWarning(TAG, "setSubContentText :: isShowing = $isShowing")
        if (isShowing) {
            // Empty text hides the sub-content with GONE, so it takes no space. Non-empty text
            // makes it visible again, so one call can switch it either way.
            if (StringUtils.isEmptyString(content)) {
                findViewById<TextView>(R.id.subContentText).text = ""
                findViewById<TextView>(R.id.subContentText).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.subContentText).text = content
                findViewById<TextView>(R.id.subContentText).visibility = View.VISIBLE
            }
        }
        return this
    }

    fun setSubContentTextColor(@ColorRes colorId: Int): CustomAcceptDialog {
        Logger.logWarning(TAG, "setSubContentTextColor :: isShowing = $isShowing")
        if (isShowing) {
            findViewById<TextView>(R.id.subContentText).setTextColor(ContextCompat.getColor(mContext, colorId))
        }
        return this
    }

    fun setSubContentTextSize(textSize: Float): CustomAcceptDialog {
        Logger.logWarning(TAG, "setSubContentTextSize :: isShowing = $isShowing")
        if (isShowing && textSize > 0) {
            findViewById<TextView>(R.id.subContentText).textSize = textSize
        }
        return this
    }

    fun setTitleText(text: String?): CustomAcceptDialog {
        Logger.logWarning(TAG, "setTitleText :: isShowing = $isShowing")
        if (isShowing) {
            // Same rule as the sub-content: null or empty hides the title, anything else shows it.
            if (StringUtils.isEmptyString(text)) {
                findViewById<TextView>(R.id.titleText).text = ""
                findViewById<TextView>(R.id.titleText).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.titleText).text = text
                findViewById<TextView>(R.id.titleText).visibility = View.VISIBLE
            }
        }
        return this
    }

    fun setTitleTextColor(@ColorRes colorId: Int): CustomAcceptDialog {
        Logger.logWarning(TAG, "setTitleTextColor :: isShowing = $isShowing")
        if (isShowing && colorId != 0) {
            findViewById<TextView>(R.id.titleText).setTextColor(ContextCompat.getColor(mContext, colorId))
        }
        return this
    }

    fun setTitleTextSize(textSize: Float): CustomAcceptDialog {
        Logger.logWarning(TAG, "setTitleTextSize :: isShowing = $isShowing")
        if (isShowing && textSize > 0) {
            findViewById<TextView>(R.id.titleText).textSize = textSize
        }
        return this
    }
}
