/*
 * Fetches the getMaskedBallRecList list through LiveRecommendApi and passes it to the callback
 * with null entries removed. The boolean is false only when the request fails in onError. An
 * unsuccessful HTTP response passes a null list and hands the response to ApiErrorHandler.
 */
package app.misc

import api.callback.ApiErrorHandler
import app.recommend.LiveRecommendApi
import app.util.CommonModule
import netasync.AsyncHelper
import com.daltavia.ui.live.group.model.RecomCoverFaceBean
import network.ApiClientManager

class RecomCoverFaceLoader {
    fun loadRecomCoverFaces(callback: (success: Boolean,beans: List<RecomCoverFaceBean>?) -> Unit) {
        val call = ApiClientManager.getService(LiveRecommendApi::class.java).getMaskedBallRecList()
        AsyncHelper.async(call) {
            onSuccess { _, response ->
                if (response.isSuccessful()) {
                    callback.invoke(true,response.body()?.filterNotNull())
                } else {
                    callback.invoke(true,null)
                    ApiErrorHandler.handleResponseError(CommonModule.getContext(), response)
                }
            }

            onError { _, e ->
                callback.invoke(false,null)
                ApiErrorHandler.handleException(CommonModule.getContext(), e, "请求失败")
            }
        }
    }
}
