package moment3

import analytics.event.BaseEvent
import app.sensors.AnalyticsService
import app.logging.Logger

internal val momentLogger: Logger get() = MomentPublishManager.logger

fun getMomentLogger(): Logger = momentLogger

internal val momentTracker: AnalyticsService? get() = MomentPublishManager.tracker

/**
 * Tags the event as modular and binds it only when a tracker service is available; a null event is
 * passed on unchanged.
 */
internal fun markModular(event: BaseEvent?) {
    momentTracker?.apply {
        event?.put("modular", true)
        event?.let { bindCallback(it) }
    }
}
