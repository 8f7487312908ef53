/*
 * Shows a full-screen dialog with a transparent background that asks the user to turn on
 * notifications. It appears only for a logged-in user when the notification channel check returns
 * false. While it is up it holds the shared notification-dialog flag in InviteDialogGuard, which
 * the shared DismissListener clears on any dismissal. Both buttons dismiss the dialog and log a
 * popup click event; the action button opens notification settings first.
 */
package com.daltavia.ui.matching.view.dialog

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import cn.iyidui.R
import com.daltavia.base.sensors.model.SensorsModel
import app.common2.AppHelper as NotificationUtils
import app.analytics2.SensorsTracker
import app.common.core.utils.LoginChecker
import app.InviteDialogGuard
import app.util5.DebugFlags

class HomeNotifyPermissionDialog(private val mContext: Context) : AlertDialog(mContext) {

    private fun initListener() {
        findViewById<ImageView>(me.daltavia.R.id.closeButton).setOnClickListener {
            dismiss()
            SensorsTracker.trackEvent("common_popup_click", SensorsModel.build().common_popup_position("center").common_popup_type("消息页推送弹窗").common_popup_button_content("关闭").title(SensorsTracker.getCurrentPageTitle()))
        }
        findViewById<Button>(me.daltavia.R.id.button).setOnClickListener {
            NotificationUtils.openNotificationSettings(mContext)
            dismiss()
            SensorsTracker.trackEvent("common_popup_click", SensorsModel.build().common_popup_position("center").common_popup_type("消息页推送弹窗").common_popup_button_content("去开启").title(SensorsTracker.getCurrentPageTitle()))
        }
    }

    private fun initView() {
        initListener()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_home_upload_avatar)
        window?.attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes?.height = WindowManager.LayoutParams.MATCH_PARENT
        // Writes the changed attributes back to the window so the full-screen width and height
        // take effect.
        window?.setAttributes(window?.attributes)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Clears the flag set in show, whichever button or back press closes the dialog.
        setOnDismissListener(DismissListener)
        initView()
    }

    override fun show() {
        // When either check fails, nothing is shown, the flag stays as it was and no exposure
        // event is logged.
        if (LoginChecker.isLoggedIn(mContext) && !DebugFlags.isNotificationChannelEnabled(context, null)) {
            // The first show runs onCreate, so the view and button listeners exist before the flag
            // is set.
            super.show()
            InviteDialogGuard.setInNotificationDialog(true)
            SensorsTracker.trackEvent("common_popup_expose", SensorsModel.build().common_popup_position("center").common_popup_type("消息页推送弹窗").common_popup_expose_refer_event(SensorsTracker.getReferEvent()).title(SensorsTracker.getCurrentPageTitle()))
        }
    }
}
