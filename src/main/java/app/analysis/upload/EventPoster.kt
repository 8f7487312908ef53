/*
 * Posts a BaseEvent's properties as a JSON request body to the analytics base URL through
 * EventReportService, and the two methods differ only in the endpoint they call. Each call builds
 * a fresh service and hands the request to AsyncHelper.async, whose only handler logs failures.
 */
package app.analysis.upload

import analytics.event.BaseEvent
import app.analytics3.AnalyticsSdk
import app.analytics3.logger as getLogger
import netasync.AsyncHelper
import network.ApiClientManager
import okhttp3.MediaType
import okhttp3.RequestBody
import report.api.EventReportService

class EventPoster {
    private val tag: String = EventPoster::class.java.simpleName

    fun postEvent(event: BaseEvent) {
        // The body is properties.toString() labelled application/json, so the server receives that
        // string as it is.
        val body = RequestBody.create(MediaType.get("application/json"), event.properties.toString())

        val service = ApiClientManager.createService(
            baseUrl = AnalyticsSdk.config.baseUrl,
            clientType = null,
            EventReportService::class.java
        )

        AsyncHelper.async(
            service.postEventsFallback(body)
        ) {
            onFailure { _, throwable ->
                getLogger().exception(tag, throwable, "postEvent failed")
            }
        }
    }

    fun postPermissionEvent(event: BaseEvent) {
        val body = RequestBody.create(MediaType.get("application/json"), event.properties.toString())

        val service = ApiClientManager.createService(
            baseUrl = AnalyticsSdk.config.baseUrl,
            clientType = null,
            EventReportService::class.java
        )

        // Permission events go to postEvents rather than postEventsFallback, and their failures
        // log the same message as postEvent.
        AsyncHelper.async(service.postEvents(body)) {
            onFailure { _, throwable ->
                getLogger().exception(tag, throwable, "postEvent failed")
            }
        }
    }
}
