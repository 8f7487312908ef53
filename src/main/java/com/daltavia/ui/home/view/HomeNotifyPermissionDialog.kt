/*
 * Full-screen transparent dialog that prompts the user to turn on notifications. show() skips
 * display when the activity is no longer alive or DebugFlags.isNotificationChannelEnabled returns
 * true. Otherwise it shows the dialog, raises the InviteDialogGuard notification flag and logs an
 * expose event. The dismiss listener set in onCreate clears that flag, so both buttons, which call
 * dismiss(), also reset it. Each button logs a common_popup_click event with its own button text,
 * and the open button first sends the user to the notification settings.
 */
package com.daltavia.ui.home.view

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import app.analytics2.SensorsTracker
import app.InviteDialogGuard
import app.common2.AppHelper
import app.util5.DebugFlags
import cn.iyidui.R
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.ActivityUtils
import me.daltavia.R.id

/**
 * 消息页推送引导弹窗
 */
class HomeNotifyPermissionDialog(
    private val mContext: Context
) : AlertDialog(mContext) {

    /**
     * Binds both buttons; it must run after setContentView in onCreate, because the views are
     * looked up in the inflated layout.
     */
    private fun initListener() {
        findViewById<ImageView>(id.closeButton).setOnClickListener {
            dismiss()

            SensorsTracker.apply {
                trackSensorsEvent(
                    "common_popup_click",
                    SensorsModel.build()
                        .common_popup_position("center")
                        .common_popup_type("消息页推送弹窗")
                        .common_popup_button_content("关闭")
                        .title(currentPageName)
                )
            }
        }
        findViewById<Button>(id.button).setOnClickListener {
            AppHelper.openNotificationSettings(mContext)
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

    private fun initView() {
        initListener()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_home_upload_avatar)
        // Stretches the window to match parent in both directions, and writes the attributes back
        // so the new size takes effect.
        window?.attributes?.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.MATCH_PARENT
            window?.attributes = this
        }
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Clears the flag raised in show() however the dialog is dismissed, whether from a button,
        // back press or elsewhere.
        setOnDismissListener {
            InviteDialogGuard.setInNotificationDialog(false)
        }
        initView()
    }

    override fun show() {
        // 只在页面存活时显示弹窗
        if (!ActivityUtils.isActivityAlive(mContext) || DebugFlags.isNotificationChannelEnabled(context, null)) return
        super.show()
        // The flag is raised only once the dialog has actually been shown; an early return above
        // leaves it untouched.
        InviteDialogGuard.setInNotificationDialog(true)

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
