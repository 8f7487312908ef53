/*
 * Fetches the cupid topics for an id through the API service and passes the parsed response, which
 * may be null, to the caller's callback.
 */
package app.obtenix

import api.ApiService
import api.callback.request
import com.daltavia.core.common.api.ApiResult
import com.daltavia.ui.live.video.bean.CupidTopic
import network.ApiClientManager

object CupidTopicLoader {
    fun load(id: Int, action: (CupidTopic?) -> Unit) {
        ApiClientManager.instance.getService(ApiService::class.java).getCupidTopics(id)
            ?.request {
                onResponse = { _, response: CupidTopic? ->
                    action(response)
                }
                // Error and failure results are dropped, so action runs only when a response
                // arrives.
                onError = { _, _: ApiResult? ->
                }
                onFailure = { _, _: Throwable? ->
                }
            }
    }
}
