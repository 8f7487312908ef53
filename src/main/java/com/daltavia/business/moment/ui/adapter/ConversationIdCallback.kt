/*
 * Receives the result of a request for a conversation id, writes it onto the member of the moment
 * held by the given MomentType, and then asks that type to refresh. Failures go to the shared
 * error handler.
 */
package com.daltavia.business.moment.ui.adapter

import android.content.Context
import api.callback.ApiErrorHandler
import com.daltavia.business.moment.bean.ConversationId
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.daltavia.common.utils.ActivityUtils
class ConversationIdCallback(
    private val context: Context,
    private val type: com.daltavia.business.moment.ui.adapter.MomentType
) : Callback<ConversationId> {
    override fun onFailure(call: Call<ConversationId>, t: Throwable) {
        ApiErrorHandler.handleException(context, t, "请求失败")
    }

    override fun onResponse(
        call: Call<ConversationId>,
        response: Response<ConversationId>
    ) {
        if (!ActivityUtils.isValid(context)) {
            return
        }
        if (response.isSuccessful) {
            // A successful response with no body returns early, so notifyChanged is skipped in
            // that case only.
            val conversationId = response.body() ?: return
            type.data?.member?.conversation_id = conversationId.id
        } else {
            ApiErrorHandler.handleResponseError(context, response)
        }
        type.notifyChanged()
    }
}
