/*
 * Does the same as TrafficCardDescListener: it logs the traffic-card description click with the
 * same event values, then asks the listener, when present, to show the countdown description.
 */
package com.daltavia.ui.live.video.widget.presenterView

import android.view.View
import app.analytics3.AnalyticsSdk
import app.event2.ClickEvent
import app.sensors.AnalyticsService
import com.daltavia.interfaces.NoDoubleClickListener
import live.callback.LiveRoomActionListener

class TrafficCardDescSecondListener(private val listener: LiveRoomActionListener?) :
    NoDoubleClickListener() {

    override fun onNoDoubleClick(v: View?) {
        AnalyticsSdk.getService(AnalyticsService::class.java)
            ?.track(ClickEvent("流量卡功能说明", "三方公开直播间"))
        listener?.showTrafficCardCountdownDesc()
    }
}
