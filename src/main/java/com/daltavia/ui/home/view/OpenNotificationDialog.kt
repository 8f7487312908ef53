/*
 * Transparent dialog that offers to turn on notifications and reports the choice through an
 * optional Callback. Each button calls the matching Callback method, dismisses the dialog and logs
 * a common_popup_click event with its button text. show() logs an expose event every time it is
 * called. The dialog opens no settings itself, so acting on onOpen is left to the caller.
 */
package com.daltavia.ui.home.view

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import app.analytics2.SensorsTracker
import cn.iyidui.R
import com.daltavia.base.sensors.model.SensorsModel
import me.daltavia.R.id

/**
 * 消息页打开通知引导弹窗
 */
class OpenNotificationDialog(
        private val mContext: Context?,
        private val mCallBack: Callback?
) : AlertDialog(mContext) {
    /**
     * Receives the user's choice; with a null callback the buttons only dismiss the dialog and log
     * the click.
     */
    interface Callback {
        fun onOpen()
        fun onReject()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Makes the window background transparent, so only the layout's own drawing is visible.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setContentView(R.layout.dialog_open_notification)

        findViewById<TextView>(id.tv_reject).setOnClickListener {
            mCallBack?.onReject()
            dismiss()

            SensorsTracker.apply {
                trackSensorsEvent(
                    "common_popup_click",
                    SensorsModel.build()
                        .common_popup_position("center")
                        .common_popup_type("消息页推送弹窗")
                        .common_popup_button_content("取消")
                        .title(currentPageName)
                )
            }
        }
        findViewById<TextView>(id.tv_open).setOnClickListener {
            mCallBack?.onOpen()
            dismiss()

            SensorsTracker.apply {
                trackSensorsEvent(
                    "common_popup_click",
                    SensorsModel.build()
                        .common_popup_position("center")
                        .common_popup_type("消息页推送弹窗")
                        .common_popup_button_content("去开启")
                        .title(currentPageName)
                )
            }
        }
    }

    override fun show() {
        // Unlike HomeNotifyPermissionDialog, shows without checking activity state or notification
        // status.
        super.show()

        SensorsTracker.apply {
            trackSensorsEvent(
                "common_popup_expose",
                SensorsModel.build()
                    .common_popup_position("center")
                    .common_popup_type("消息页推送弹窗")
                    .common_popup_expose_refer_event(currentReferEvent)
                    .title(currentPageName)
            )
        }
    }
}
