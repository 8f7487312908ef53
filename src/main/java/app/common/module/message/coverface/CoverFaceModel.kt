/*
 * Reads masked-party conversations from the local database and fetches their masked identities
 * from the server, reporting both through callbacks.
 */
package app.common.module.message.coverface

import api.callback.ApiErrorHandler
import app.AppDelegate
import app.message.db.AppDatabaseHolder
import app.recommend.LiveRecommendApi
import app.util.CommonModule
import app.util5.ThreadUtils
import com.daltavia.ui.message.bean.v2.V2ConversationBeanAdapter
import com.daltavia.ui.message.bussiness.ConversationType
import netasync.AsyncHelper
import network.ApiClientManager

/**
 * 蒙面派对会话：本地会话列表与蒙面信息
 */
class CoverFaceModel {

    fun queryCoverFaceConversationList(callback: (List<V2ConversationBeanAdapter>?) -> Unit) {
        // The callback is invoked from inside the background task, so a caller that touches views
        // must switch threads itself.
        ThreadUtils.runInBackgroundTask {
            val database = AppDatabaseHolder.manager.getOrCreateDatabase(AppDelegate.requireApplication())
            val list = database.memberDao.queryAllConversationMembers().orEmpty()
                .map { it.toV2ConversationBean() }
                .filter { it.conversation_type == ConversationType.COVER_FACE_CONVERSATION }
                .sortedByDescending { it.last_msg_time?.toLongOrNull() ?: 0L }
                .map { V2ConversationBeanAdapter(it) }
            callback.invoke(list)
        }
    }

    fun getCoverFaceInfoByCoverFaceIds(ids: List<String>, callback: (Map<String, CoverFaceInfo>?) -> Unit) {
        // All ids go in one comma-joined query value; for example, ["a","b"] becomes "a,b".
        val call = ApiClientManager.getService(LiveRecommendApi::class.java).getMaskedBallChatInfos(ids.joinToString(","))
        AsyncHelper.async(call) {
            onSuccess { _, response ->
                if (response.isSuccessful()) {
                    callback.invoke(response.body())
                } else {
                    // On any failure the callback gets null before the error is shown, so a null
                    // map means either a failed request or a missing body.
                    callback.invoke(null)
                    ApiErrorHandler.handleResponseError(CommonModule.getContext(), response)
                }
            }

            onError { _, e ->
                callback.invoke(null)
                ApiErrorHandler.handleException(CommonModule.getContext(), e, "请求失败")
            }
        }
    }
}
