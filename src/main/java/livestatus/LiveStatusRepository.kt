/*
 * Loads a page of live status entries through the ApiService client and hands the result to a
 * callback.
 */
package livestatus

import network.ApiClientManager

import api.callback.enqueue
import com.daltavia.ui.me.bean.LiveStatus
import api.ApiService

class LiveStatusRepository {

    /**
     * 获取直播详情
     */
    fun fetchLiveStatus(
        page: Int,
        refresh: Boolean,
        scene: String,
        acton: (List<LiveStatus>?) -> Unit
    ) {
        ApiClientManager.getService(ApiService::class.java)
            .getLiveStatusList(page, refresh, scene)
            .enqueue {
                // acton gets the body on an HTTP success status, and that body may itself be null;
                // it gets null on an error status or a failed call, so null covers both error
                // paths.
                onSuccess { _, response ->
                    if (response.isSuccessful) {
                        acton(response.body())
                    } else {
                        acton(null)
                    }
                }
                onFailure { _, _ ->
                    acton(null)
                }
            }
    }

}
