/*
 * Popup with an optional background image loaded from first_toast_image_url, a close button and a
 * reward button. Each button closes the popup if it is showing and logs a common_popup_click event
 * labelled with its button text. The reward button also calls
 * FirstRechargeWeekTaskDialog.getWeekTask with 4 and null.
 */
package com.daltavia.ui.pay.widget

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import cn.iyidui.R
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.StringUtils
import app.analytics2.SensorsTracker
import app.util5.ImageLoader

/**
 * 7天解锁dialog
 */
class UnlockWeekTaskDialog(context: Context?, var first_toast_image_url: String?) : AlertDialog(context) {
    /**
     * The image is loaded only for a non-empty URL, with daltavia_icon_default_gift passed as the
     * placeholder; otherwise the layout's own background stays.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.unlock_week_task_dialog)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Touches outside do not close it, so the user has to use one of the two buttons.
        setCanceledOnTouchOutside(false)
        if (!StringUtils.isEmptyString(first_toast_image_url)) {
            ImageLoader.getInstance().loadPlaceholder(
                context,
                findViewById<ImageView>(me.daltavia.R.id.iv_bg),
                first_toast_image_url,
                cn.iyidui.R.drawable.daltavia_icon_default_gift
            )
        }
        findViewById<ImageView>(me.daltavia.R.id.iv_close).setOnClickListener {
            // Both the dismiss and the event depend on isShowing, so a tap after closing logs
            // nothing.
            if (isShowing) {
                dismiss()
                SensorsTracker.trackSensorsEvent(
                    "common_popup_click", SensorsModel.build()
                        .common_popup_type("7天解锁弹窗").common_popup_position("center")
                        .common_popup_button_content("关闭")
                        .title(SensorsTracker.getCurrentPageName())
                )
            }
        }

        findViewById<ImageView>(me.daltavia.R.id.iv_get_reward_btn).setOnClickListener {
            // Only the dismiss is guarded; getWeekTask and the click event run on every tap, even
            // if the dialog is already closed.
            if (isShowing) {
                dismiss()
            }
            FirstRechargeWeekTaskDialog.getWeekTask(4, null)
            SensorsTracker.trackSensorsEvent(
                "common_popup_click", SensorsModel.build()
                    .common_popup_type("7天解锁弹窗").common_popup_position("center")
                    .common_popup_button_content("确定")
                    .title(SensorsTracker.getCurrentPageName())
            )
        }
    }
}
