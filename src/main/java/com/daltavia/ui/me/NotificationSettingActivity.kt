/*
 * Shows the notification-settings screen: a title bar with a back button and one row that opens
 * the system app-details page for this package, where notification permission can be changed. Each
 * onResume refreshes the status text from DebugFlags.isNotificationChannelEnabled, so coming back
 * from system settings shows the new state, and also records a page view and an event. onPause
 * reports stay duration under the same page key. Lifecycle events are also reported to
 * AsmActivityHelper.
 */
package com.daltavia.ui.me

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import app.analytics2.SensorsTracker
import app.util5.DebugFlags
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.apm.core.tools.monitor.jobs.activity.AsmActivityHelper
import me.daltavia.R.id

class NotificationSettingActivity : AppCompatActivity() {

    init {
        AsmActivityHelper.recordAtConstructor(this)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification_setting)
        initView()
        AsmActivityHelper.recordAtOnCreate(this)
    }

    /**
     * The action string is the platform's app-details settings action, and Uri.fromParts builds a
     * package: URI with this app's package name to select the page.
     */
    private fun goAppDetail() {
        val intent = Intent().apply {
            action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            data = Uri.fromParts("package", packageName, null)
        }
        startActivity(intent)
    }

    private fun initView() {
        findViewById<TextView>(id.mi_navi_title).text = "消息通知"
        findViewById<ImageButton>(id.mi_navi_left_img).setOnClickListener { view ->
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        findViewById<View>(id.notification_set_title).setBackgroundColor(Color.WHITE)
        // Opens system settings first, then sends the titled view event and the auto-tracked
        // click.
        findViewById<ConstraintLayout>(id.cl_notification_set).setOnClickListener { view ->
            goAppDetail()
            SensorsTracker.instance.trackViewWithTitle("设置/消息通知", "接受推送通知")
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    public override fun onResume() {
        super.onResume()
        // Read in onResume, not onCreate, so changes made in system settings appear when the user
        // returns.
        findViewById<TextView>(id.tv_notification_state).text =
                if (DebugFlags.isNotificationChannelEnabled(this, null)) "已开启" else "未开启"
        SensorsTracker.instance.apply {
            trackPage("设置/消息通知")
            trackEvent("设置/消息通知")
        }
        AsmActivityHelper.recordAtOnResume(this)
    }

    public override fun onPause() {
        super.onPause()
        SensorsTracker.instance.run {
            // Stay duration uses the same page key as trackPage and trackEvent in onResume.
            trackScreenStayDuration(getEventCount("设置/消息通知"))
        }
        AsmActivityHelper.recordAtOnPause(this)
    }

    public override fun onDestroy() {
        super.onDestroy()
        AsmActivityHelper.recordAtOnDestroy(this)
    }
}
