package app.common.business.moment.publish

import analytics.event.BaseEvent
import app.logging.Logger
import app.sensors.AnalyticsService
import moment3.getMomentLogger
import app.analytics3.AnalyticsSdk

object LogUtil {
    fun getLogger(): Logger = getMomentLogger()

    /**
     * Tags the event as the moment module's and hands it to the analytics service, when there is one.
     */
    fun track(event: BaseEvent?) {
        val tracker = AnalyticsSdk.getService(AnalyticsService::class.java) ?: return
        event?.put("modular", true)
        event?.let { tracker.bindCallback(it) }
    }
}
