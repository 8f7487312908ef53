/*
 * Opens the chat for the conversation a request returns, but only while the given context is still
 * valid.
 */
package com.daltavia.base.service

import android.content.Context
import app.message.ConversationHelper
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.ui.message.bean.v1.V1HttpConversationBean
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// Opens the chat of the returned conversation.
class ConversationLoadCallback(private val context: Context) : Callback<V1HttpConversationBean> {
    override fun onResponse(call: Call<V1HttpConversationBean>?, response: Response<V1HttpConversationBean>?) {
        // An invalid context ends the callback before any navigation.
        if (!ActivityUtils.isContextValid(context))
            return

        if (response != null) {
            response.isSuccessful
            // Only a response with a non-null body opens the chat, using that body's id.
            response.body()?.also { conversation ->
                ConversationHelper.jumpToChat(context, conversation.id)
            }
        }
    }

    /**
     * A failed request changes nothing on screen.
     */
    override fun onFailure(call: Call<V1HttpConversationBean>?, t: Throwable?) { }
}
