/*
 * Sends gift analytics events through the AnalyticsService that is looked up once, when the object
 * is first used.
 */
package app.tracking

import analytics.event.BaseEvent
import app.analytics3.AnalyticsSdk
import app.sensors.AnalyticsService
import feature.gift.AppLogHolder
import com.daltavia.business.gift.common.bean.GiftBean

object GiftSensorsTracker {

    private val TAG = GiftSensorsTracker::class.java.simpleName

    private val moduleTracker = AnalyticsSdk.getService(AnalyticsService::class.java)

    fun track(event: BaseEvent?) {
        // The error branch runs when the event is null or no service was found; otherwise the
        // event is marked modular and sent.
        event?.takeIf { moduleTracker != null }
            ?.also {
                it.put("modular", true)
                moduleTracker?.track(it)
            } ?: run {
            AppLogHolder.logger
                .e(TAG, "trackSensors :: event is null")
        }
    }

    /**
     * Builds a gift_effect event from the gift's name, id and face resource plus the showType
     * flag.
     */
    fun trackGiftEffect(data: GiftBean, showType: Boolean) {
        // 礼物特效播放
        track(
            BaseEvent("gift_effect")
                .put("GIFT_NAME", data.name)
                .put("gift_id", data.gift_id)
                .put("show_type", showType)
                .put("face_type", data.face_res)
        )
    }
}
