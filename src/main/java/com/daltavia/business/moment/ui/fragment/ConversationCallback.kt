/*
 * Applies a Retrofit ConversationId reply to a MomentPreviewFragment: a successful body's id is
 * stored on the shown moment's member, and errors go to ApiErrorHandler. setLikeOrSendMsg runs
 * after an error response or a non-null body, but not after onFailure.
 */
package com.daltavia.business.moment.ui.fragment

import android.content.Context
import api.callback.ApiErrorHandler
import com.daltavia.business.moment.bean.ConversationId
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.daltavia.common.utils.ActivityUtils
class ConversationCallback(
    private val context: Context,
    private val fragment: MomentPreviewFragment
) : Callback<ConversationId> {

    override fun onFailure(call: Call<ConversationId>, t: Throwable) {
        ApiErrorHandler.handleException(context, t, "请求失败")
    }

    override fun onResponse(call: Call<ConversationId>, response: Response<ConversationId>) {
        // Skips all work, the error handler included, once ActivityUtils reports the context's
        // activity is no longer alive.
        if (!ActivityUtils.isActivityAlive(context)) {
            return
        }
        if (response.isSuccessful) {
            // A successful response with no body returns here, so setLikeOrSendMsg is not called.
            val body = response.body() ?: return
            val moment = fragment.moment
            val member = moment?.member
            if (member != null) {
                member.conversation_id = body.id
            }
        } else {
            ApiErrorHandler.handleResponseError(context, response)
        }
        fragment.setLikeOrSendMsg()
    }
}
