/*
 * Fetches and clears follow-related badge and relation counts through ApiService, with every
 * request enqueued with the loading flag off. Each request reports its outcome through one
 * optional (success, payload) callback. A server success passes the result with true, and a server
 * error passes the error payload with false. A transport failure goes to reportFailure, which
 * wraps it in an ApiResult with false. With a null callback the request still runs, but nothing is
 * reported back.
 */
package follow.stats

import network.ApiClientManager

import api.callback.ApiErrorHandler
import api.callback.enqueueWithBaseResponse
import app.util.CommonModule
import com.daltavia.core.common.api.ApiResult
import api.ApiService
import app.friends2.AppEventManager
internal class FollowStatsRepository : AppEventManager {
    override fun postFollowedRead(callback: ((Boolean, Any?) -> Unit)?) {
        val call = ApiClientManager.getService(ApiService::class.java)
            .clearFollowedsBadge()
        // The false argument is the showLoading flag, so no loading indicator appears for this
        // request.
        call.enqueueWithBaseResponse(false) {
            onResponse { _, result -> callback?.invoke(true, result) }
            onError { _, result -> callback?.invoke(false, result) }
            onFailure { _, e -> reportFailure(e, callback) }
        }
    }

    override fun fetchFriendsCount(callback: ((Boolean, Any?) -> Unit)?) {
        val call = ApiClientManager.getService(ApiService::class.java)
            .relationsCount
        call.enqueueWithBaseResponse(false) {
            onResponse { _, result -> callback?.invoke(true, result) }
            onError { _, result -> callback?.invoke(false, result) }
            onFailure { _, e -> reportFailure(e, callback) }
        }
    }

    fun fetchFollowedUnreadCount(callback: ((Boolean, Any?) -> Unit)?) {
        val call = ApiClientManager.getService(ApiService::class.java)
            .followedsBadge
        call.enqueueWithBaseResponse(false) {
            onResponse { _, result -> callback?.invoke(true, result) }
            onError { _, result -> callback?.invoke(false, result) }
            onFailure { _, e -> reportFailure(e, callback) }
        }
    }

    /**
     * Builds the error text from the application context held by CommonModule. For a null
     * throwable, the ApiResult is sent with its error left unset, and the callback still receives
     * false.
     */
    private fun reportFailure(e: Throwable?, callback: ((Boolean, Any?) -> Unit)?) {
        val result = ApiResult().apply {
            e?.let { error = ApiErrorHandler.buildErrorMessage(CommonModule.getContext(), it) }
        }
        callback?.invoke(false, result)
    }
}
