/*
 * Shows a fixed-width modal dialog with no title that offers two buttons. Each button logs a
 * popup-click analytics event, forwards to the optional callback and then dismisses the dialog.
 * show() logs an exposure event each time the dialog is displayed. Back presses and touches
 * outside are ignored, so the user can only leave through the buttons, and onCancel is reached
 * only if code calls cancel().
 */
package com.daltavia.ui.live.base.view

import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.app.AppCompatDialog
import app.analytics2.SensorsTracker
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.DisplayUtils

class VideoRoomRealNameAuthDialog(context: Context, val callback: RealNameAuthCallback? = null) : AppCompatDialog(context) {

    /**
     * Buttons lead to onAuthClick or onVoiceChatClick, never to onCancel, because dismiss() does
     * not trigger the cancel listener.
     */
    interface RealNameAuthCallback {
        fun onVoiceChatClick()
        fun onAuthClick()
        fun onCancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.apply {
            // Must come before setContentView, since Android rejects feature requests once content
            // has been added.
            requestFeature(Window.FEATURE_NO_TITLE)
            setBackgroundDrawableResource(R.drawable.daltavia_bg_app_update_dialog)
            // Converts 310 dp to pixels for the width and lets the height wrap the content; the
            // LayoutParams object only carries these two values into setLayout.
            val layoutParams = ViewGroup.LayoutParams(DisplayUtils.dp2px(310F), ViewGroup.LayoutParams.WRAP_CONTENT)
            setLayout(layoutParams.width, layoutParams.height)
        }

        setContentView(R.layout.dialog_no_name_auth)

        // The !! throws at creation if the inflated layout has no view with this id.
        findViewById<Button>(me.daltavia.R.id.goAuthBtn)!!.setOnClickListener {
            SensorsTracker.apply {
                trackSensorsEvent("common_popup_click", SensorsModel.build().common_popup_type("未实名认证上麦弹窗").common_popup_position("center").common_popup_button_content("实名认证").title(currentPageName))
            }
            // The callback runs before dismiss(), while the dialog is still showing.
            callback?.onAuthClick()
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        findViewById<Button>(me.daltavia.R.id.continueAudioBtn)!!.setOnClickListener {
            SensorsTracker.apply {
                trackSensorsEvent("common_popup_click", SensorsModel.build().common_popup_type("未实名认证上麦弹窗").common_popup_position("center").common_popup_button_content("语音相亲").title(currentPageName))
            }
            callback?.onVoiceChatClick()
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        setOnCancelListener {
            callback?.onCancel()
        }

        setCanceledOnTouchOutside(false)
    }

    /**
     * The exposure event is sent after super.show(), so every call logs one event, even if the
     * dialog was already visible.
     */
    override fun show() {
        super.show()
        SensorsTracker.apply {
            trackSensorsEvent("common_popup_expose", SensorsModel.build().common_popup_position("center").common_popup_type("未实名认证上麦弹窗").common_popup_expose_refer_event(currentReferEvent).title(currentPageName))
        }
    }

    /**
     * The empty override skips super, so Back neither cancels nor closes the dialog.
     */
    override fun onBackPressed() {
    }
}
