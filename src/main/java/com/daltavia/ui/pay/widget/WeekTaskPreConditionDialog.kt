/*
 * Shows a centered popup that sends the user to the rose product screen, and reports its exposure
 * and button clicks through SensorsTracker. onCreate sets the layout, adjusts the window and
 * disables outside-touch cancel. It then wires the buttons in initListener, which must come after
 * setContentView because findViewById searches the inflated layout. Last, it logs the exposure
 * event.
 */
package com.daltavia.ui.pay.widget

import app.analytics2.SensorsTracker
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import cn.iyidui.R
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.ui.pay.ProductRosesActivity
import me.daltavia.R as AppR

/**
 * @PackgeName:com.daltavia.ui.pay.widget
 */
class WeekTaskPreConditionDialog(
    context: Context?,
) : AlertDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.week_task_pre_condition_dialog)
        window?.apply {
            // A transparent window background lets only the layout's own drawables show, not the
            // default dialog frame.
            setBackgroundDrawableResource(android.R.color.transparent)
        }
        // Outside taps are ignored, so the dialog closes through its buttons or through the
        // default back-key cancel.
        setCanceledOnTouchOutside(false)
        initListener()
        SensorsTracker.trackSensorsEvent(
            "common_popup_expose", SensorsModel.build().common_popup_position("center")
                .common_popup_type("充值返玫瑰弹窗")
                .common_popup_expose_refer_event(SensorsTracker.currentReferEvent)
                .title(SensorsTracker.currentPageName)
        )
    }

    private fun initListener() {

        findViewById<ImageView>(AppR.id.iv_close).setOnClickListener {
            if (isShowing) {
                dismiss()
                SensorsTracker.trackSensorsEvent(
                    "common_popup_click", SensorsModel.build().common_popup_type("充值返玫瑰弹窗")
                        .common_popup_position("center").common_popup_button_content("关闭")
                        .title(SensorsTracker.currentPageName)
                )
            }
        }

        findViewById<ImageView>(AppR.id.iv_charge).setOnClickListener {
            // The activity starts before the dismiss and even when the dialog is no longer
            // showing. Unlike close, this click event is always logged.
            context.startActivity(Intent(context, ProductRosesActivity::class.java))
            if (isShowing) {
                dismiss()
            }
            SensorsTracker.trackSensorsEvent(
                "common_popup_click", SensorsModel.build().common_popup_type("充值返玫瑰弹窗")
                    .common_popup_position("center").common_popup_button_content("确定")
                    .title(SensorsTracker.currentPageName)
            )
        }
    }
}
