/*
 * Click handler that tracks a traffic-card description click for the third-party public live room,
 * then asks the listener, if there is one, to show the countdown description.
 */
package com.daltavia.ui.live.video.widget.presenterView

import android.view.View
import app.analytics3.AnalyticsSdk
import app.event2.ClickEvent
import app.sensors.AnalyticsService
import com.daltavia.interfaces.NoDoubleClickListener
import live.callback.LiveRoomActionListener

class TrafficCardDescListener(private val listener: LiveRoomActionListener?) :
    NoDoubleClickListener() {

    override fun onNoDoubleClick(v: View?) {
        AnalyticsSdk.getService(AnalyticsService::class.java)
            ?.track(ClickEvent("流量卡功能说明", "三方公开直播间"))
        listener?.showTrafficCardCountdownDesc()
    }
}
