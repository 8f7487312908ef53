/*
 * Every public method sends its event through track. track sets the shared trace, scene, id type
 * and result fields, then runs the method's lambda on the same event to add that method's own
 * fields, and hands the event to the analytics service. If the service is not available, the event
 * is dropped. A null scene is sent as an empty string. Each method sends its own event name.
 */
package app.market

import analytics.event.BaseEvent
import app.analytics3.AnalyticsSdk
import app.sensors.AnalyticsService

/**
 * 市场上报结果埋点：激活、华为 CID、deeplink 与 push 唤醒。
 * traceId 为请求的 noncestr，deviceId / idType 为上报所用的设备标识及其类型，error 为上报结果。
 */
object MarketTracker {

    private fun track(name: String, traceId: String, scene: Scene?, idType: String, error: String, fill: BaseEvent.() -> Unit) {
        val event = BaseEvent(name, false)
            .put("market_trace_id", traceId)
            .put("market_scene", scene?.value ?: "")
            .put("market_device_id_type", idType)
            .put("market_result", error)
        event.fill()
        AnalyticsSdk.getService(AnalyticsService::class.java)?.track(event)
    }

    /**
     * The defaults serve Kotlin callers only. Without JvmOverloads, Java callers must pass every
     * argument, including the scene, which has no default.
     */
    @JvmStatic
    fun trackActive(traceId: String = "", scene: Scene?, deviceId: String = "", idType: String = "", error: String = "") {
        track("android_market_active", traceId, scene, idType, error) {
            put("market_device_id", deviceId)
        }
    }

    @JvmStatic
    fun trackHuaweiCid(
        traceId: String = "",
        scene: Scene?,
        cid: String = "",
        trackId: String = "",
        deviceId: String = "",
        idType: String = "",
        error: String = ""
    ) {
        track("android_market_cid", traceId, scene, idType, error) {
            put("market_cid", cid).put("market_track_id", trackId).put("market_device_id", deviceId)
        }
    }

    /**
     * The deeplink and push events have no defaults, so every field is given explicitly.
     */
    @JvmStatic
    fun trackDeeplinkWakeup(
        traceId: String,
        scene: Scene?,
        type: String,
        url: String,
        noncestr: String,
        idType: String,
        deviceReactive: Boolean,
        error: String
    ) {
        track("android_market_deeplink", traceId, scene, idType, error) {
            put("market_type", type).put("market_url", url).put("market_noncestr", noncestr)
                .put("market_device_reactive", deviceReactive)
        }
    }

    @JvmStatic
    fun trackPushWakeup(
        traceId: String,
        scene: Scene?,
        marketType: String,
        cid: String,
        aid: String,
        accountId: String,
        deviceId: String,
        idType: String,
        error: String
    ) {
        track("android_market_push", traceId, scene, idType, error) {
            put("market_type", marketType).put("market_cid", cid).put("market_aid", aid)
                .put("market_account_id", accountId).put("market_device_id", deviceId)
        }
    }
}
