/*
 * Shows a screen-sized, transparent-backed confirmation before a lucky-box opening that consumes
 * roses. onCreate sizes the window, inflates the data-binding layout, records the show time in
 * preferences and then wires the buttons. Only the continue button runs continueCallback. Each tap
 * dismisses the dialog and logs a common_popup_click event with its own button label, and touches
 * outside the window do not cancel it.
 */
package com.daltavia.ui.live.video.widget.view

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import app.analytics2.SensorsTracker
import app.util5.PrefUtils
import cn.iyidui.R
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.DateUtil
import com.daltavia.common.utils.DisplayUtils
import me.daltavia.databinding.LayoutLuckieboxConsumeRoseDialogBinding

/**
 * 幸运盒消耗玫瑰提示框
 */

class LuckieBoxConsumeRoseTipsDialog(context: Context, var continueCallback: () -> Unit) : AlertDialog(context) {

    /**
     * This stays null until onCreate inflates the layout, so because of the safe calls,
     * initListeners called before that attaches nothing.
     */
    var binding: LayoutLuckieboxConsumeRoseDialogBinding? = null

    /**
     * Dismisses only while showing, so a repeated tap or a late call does not dismiss twice.
     */
    private fun hiddenDialog() {
        if (isShowing) {
            dismiss()
        }
    }

    private fun initView() {
        // Each creation stores the current timestamp under this preference key, as the record of
        // when the dialog was last shown.
        PrefUtils.saveString("pref_local_show_luckbox_consume_rose_dialog", DateUtil.nowTimestamp())
    }

    private fun sensorClickClose() {
        SensorsTracker.instance.trackSensorsEvent("common_popup_click", SensorsModel.build()
                .common_popup_type("温馨提示-开箱继续")
                .common_popup_position("center")
                .common_popup_button_content("考虑一下")
                .title(SensorsTracker.instance.getCurrentPageName())
        )
    }

    private fun sensorClickContinue() {
        SensorsTracker.instance.trackSensorsEvent("common_popup_click", SensorsModel.build()
                .common_popup_type("温馨提示-开箱继续")
                .common_popup_position("center")
                .common_popup_button_content("继续开箱")
                .title(SensorsTracker.instance.getCurrentPageName())
        )
    }

    private fun sensorCloseDialog() {
        SensorsTracker.instance.trackSensorsEvent("common_popup_click", SensorsModel.build()
                .common_popup_type("温馨提示-开箱继续")
                .common_popup_position("center")
                .common_popup_button_content("关闭弹窗")
                .title(SensorsTracker.instance.getCurrentPageName())
        )
    }

    fun initListeners() {
        binding?.ibnClose?.setOnClickListener {
            hiddenDialog()
            sensorCloseDialog()
        }

        // Tapping the container closes the dialog just like the close button and logs the same
        // close event.
        binding?.clContainer?.setOnClickListener {
            hiddenDialog()
            sensorCloseDialog()
        }
        // The order here is to dismiss first, then run the caller's continue action, then log, so
        // the callback always runs after the dialog is gone.
        binding?.btnSure?.setOnClickListener {
            hiddenDialog()
            continueCallback()
            sensorClickContinue()
        }
        binding?.btnNo?.setOnClickListener {
            hiddenDialog()
            sensorClickClose()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A transparent background and a screen-sized layout let the inflated layout fill the
        // whole screen instead of sitting in the default dialog frame.
        window?.let { window ->
            window.setBackgroundDrawableResource(android.R.color.transparent)
            window.setLayout(DisplayUtils.getScreenWidth(window.context), DisplayUtils.getScreenHeight(window.context))
        }

        // Inflated with no parent. The root becomes the content view, and this must happen before
        // initListeners can reach the binding's views.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_luckiebox_consume_rose_dialog, null, false)

        binding?.root?.let { setContentView(it) }

        initView()
        initListeners()
        // Only touches outside the dialog are blocked here; cancelling with back stays at the
        // AlertDialog default.
        setCanceledOnTouchOutside(false)
    }


}
