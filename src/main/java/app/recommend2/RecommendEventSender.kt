/*
 * Forwards analytics events to a recommendation report endpoint when an event's name is one of the
 * keys in the configured recommendKeyMap. The matching value is attached as ext_map, and a JSON
 * body with eventKey, uid and the properties is posted asynchronously. Failures are only logged.
 */
package app.recommend2

import analytics.event.BaseEvent
import android.content.Context
import app.analytics3.AnalyticsSdk
import app.analytics3.logger
import netasync.AsyncHelper
import network.ApiClientManager
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject
import report.api.RecomReportService

/**
 * 推荐事件上报处理类
 * 通过event name 判断需要上报到推荐服务
 */
class RecommendEventSender : RecommendEventHandler {
    private val tag = RecommendEventSender::class.java.simpleName

    override fun isSupported(context: Context?): Boolean {
        return true
    }


    override fun bindCallback(event: BaseEvent?) {
        // 将 key 转为 set 进行判断，并且判断 key 是否在 set 中
        val set = AnalyticsSdk.config.recommendKeyMap.keys
        if (set.contains(event?.name)) {
            sendRecommendEvent(event!!)
        }
    }


    override fun release() {
        super<RecommendEventHandler>.release()
    }

    private fun sendRecommendEvent(event: BaseEvent) {
        // This writes into the event's own properties, so ext_map stays on the event after it is
        // sent.
        event.properties.put("ext_map", AnalyticsSdk.config.recommendKeyMap[event.name])
        val params = JSONObject()
        params.put("eventKey", event.name)
        params.put("uid", AnalyticsSdk.config.memberId)
        // data is sent as a string value inside the outer JSON rather than as a nested object.
        params.put("data", event.properties.toString())
        val requestBody = RequestBody.create(MediaType.get("application/json"), params.toString())

        // A new service is created for each event, pointed at the configured baseUrl.
        val recomReportService = ApiClientManager.createService(AnalyticsSdk.config.baseUrl, null, RecomReportService::class.java)
        val sensorsResult = recomReportService.postRecomReport(requestBody)
        AsyncHelper.async(sensorsResult) {
            onFailure { _, error ->
                logger.exception(tag, error, "postSensorsToRecommendEvent failed")
            }
        }
    }
}
