/*
 * Fetches the followed masked-party list. It reports true with the beans on success, or false with
 * null on an HTTP error or exception.
 */
package app.common.module.message.follow

import api.callback.ApiErrorHandler
import app.recommend.LiveRecommendApi
import app.util.CommonModule
import com.daltavia.ui.live.group.model.RecomCoverFaceBean
import netasync.AsyncHelper
import network.ApiClientManager

/**
 * 蒙面房间关注列表
 */
class FollowListManager {
    fun getFollowList(callback: (success: Boolean, beans: List<RecomCoverFaceBean>?) -> Unit) {
        val call = ApiClientManager.getService(LiveRecommendApi::class.java).getMaskedBallFollowList()
        AsyncHelper.async(call) {
            onSuccess { _, response ->
                if (response.isSuccessful()) {
                    // Null entries are dropped, and success can still come with a null list when
                    // the body is absent.
                    callback.invoke(true, response.body()?.filterNotNull())
                } else {
                    callback.invoke(false, null)
                    ApiErrorHandler.handleResponseError(CommonModule.getContext(), response)
                }
            }

            onError { _, e ->
                callback.invoke(false, null)
                ApiErrorHandler.handleException(CommonModule.getContext(), e, "请求失败")
            }
        }
    }
}
