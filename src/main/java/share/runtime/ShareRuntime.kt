package share.runtime

import app.analytics3.AnalyticsSdk
import app.event.model.LifecycleCallback
import app.logging.Logger
import app.logging.Logger2
import app.sensors.AnalyticsService

/**
 * What the share handlers report to: the share module's logger and the analytics service that takes
 * their share events.
 */
object ShareRuntime {

    val logger: Logger = Logger2.newLogger("core:share")

    val lifecycleCallback: LifecycleCallback?
        get() = AnalyticsSdk.getService(AnalyticsService::class.java)
}
