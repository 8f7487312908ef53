/*
 * Sends module analytics events through an AnalyticsService that is looked up once from
 * AnalyticsSdk, and logs under one shared logger. trackSensors marks each event with "modular" set
 * to true before passing it to the service's bindCallback. Every other track-style method here
 * forwards to it, and trackNothing drops the event.
 */
package app.moment.core

import app.analytics3.AnalyticsSdk
import analytics.event.BaseEvent
import app.logging.Logger
import app.logging.Logger2
import app.sensors.AnalyticsService

object EventTracker {

    const val TAG = "MomentModule"


    @JvmField
    val LOGGER: Logger = Logger2.newLogger("business-moment")

    val logger: Logger get() = LOGGER

    /**
     * This is resolved once, when the object initializes, and may be null; the three getters below
     * all return this same instance.
     */
    @JvmField
    val tracker = AnalyticsSdk.getService(AnalyticsService::class.java)

    @JvmStatic
    fun trackSensors(event: BaseEvent?) {
        // The error is also logged when the tracking service is unavailable
        event?.let {
            tracker?.let {
                // The flag is written into the caller's event object itself before it is handed
                // on.
                event.put("modular", true)
                it.bindCallback(event)
            }
        } ?: LOGGER.error(TAG, "trackSensors :: event is null")
    }

    @JvmStatic
    fun track(event: BaseEvent?) = trackSensors(event)

    @JvmStatic
    fun trackNothing(event: BaseEvent?) { /* nothing to track */ }

    val analyticsService: AnalyticsService? get() = tracker
    val service: AnalyticsService? get() = tracker
    val sensors: AnalyticsService? get() = tracker

    @JvmStatic fun trackEvent(event: BaseEvent?) = trackSensors(event)
    @JvmStatic fun trackNow(event: BaseEvent?) = trackSensors(event)
    @JvmStatic fun trackRecom(event: BaseEvent?) = trackSensors(event)
    @JvmStatic fun trackWithRecom(event: BaseEvent?) = trackSensors(event)
    @JvmStatic fun trackMutual(event: BaseEvent?) = trackSensors(event)
    @JvmStatic fun trackDot(event: BaseEvent?) = trackSensors(event)
    @JvmStatic fun trackDotEvent(event: BaseEvent?) = trackSensors(event)
    @JvmStatic fun post(event: BaseEvent?) = trackSensors(event)

}
