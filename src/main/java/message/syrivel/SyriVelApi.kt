/*
 * Wraps two LiveRecommendApi requests in plain callbacks that report a flag and the data.
 */
package message.syrivel

import api.callback.enqueueWithBaseResponse

import app.recommend.LiveRecommendApi

import api.callback.async

import com.daltavia.ui.message.bean.SyriVelChildItemBean
import com.daltavia.ui.message.bean.SyriVelLivesBean

import network.ApiClientManager

class SyriVelApi {

    /**
     * Only onFailure reports false; onError still reports true with null data, so callers must
     * check the data as well as the flag.
     */
    fun fetchChildItems(
        id: Int,
        orientation: String?,
        callback: (success: Boolean, data: List<SyriVelChildItemBean>?) -> Unit
    ) {
        ApiClientManager.getService(LiveRecommendApi::class.java)
            .getLiveList(id, orientation)
            .enqueueWithBaseResponse {
                onResponse = { _, data ->
                    callback(true, data)
                }
                onError = { call, _ ->
                    callback(true, null)
                }
                onFailure = { call, _ ->
                    callback(false, null)
                }
            }
    }

    fun fetchLives(teamId: Int, callback: (Boolean, SyriVelLivesBean?) -> Unit) {
        val service =
            ApiClientManager.getService(LiveRecommendApi::class.java)
        // Same convention: an unsuccessful HTTP result gives true with null, a failure gives
        // false, and even a successful body may be null.
        service.getTeamLives(teamId).async {
            onResponse { call, result ->
                if (result.isSuccessful) {
                    callback(true, result.body())
                    // Returns so that only one callback runs for each response.
                    return@onResponse
                }
                callback(true, null)
            }
            onFailure { call, t ->
                callback(false, null)
            }
        }
    }

}
