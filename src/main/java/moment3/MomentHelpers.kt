/*
 * Gives the moment code access to MomentPublishManager's logger and analytics service.
 */
package moment3

import analytics.event.BaseEvent
import app.sensors.AnalyticsService
import app.logging.Logger

fun getMomentLogger(): Logger = MomentPublishManager.logger

internal val momentTracker: AnalyticsService? get() = MomentPublishManager.tracker

/**
 * Tags the event with modular=true and binds it, only when both a tracker and an event exist.
 */
internal fun markModular(event: BaseEvent?) {
    momentTracker?.apply {
        event?.put("modular", true)
        event?.let { bindCallback(it) }
    }
}
