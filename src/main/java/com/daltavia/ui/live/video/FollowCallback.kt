/*
 * Handles the result of the follow request sent when an applicant is accepted in
 * LiveApplyFriendDialog. It holds that dialog to read the applicant and to reset its in-flight
 * flag.
 */
package com.daltavia.ui.live.video

import api.ApiManager
import com.daltavia.event.EventBusManager
import com.daltavia.event.EventRefreshRelation
import com.daltavia.ui.message.bean.v1.ConversationId
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Clears the dialog's pending-request flag and announces the changed relation.
 */
class FollowCallback(val dialog: LiveApplyFriendDialog) : Callback<ConversationId> {

    override fun onFailure(call: Call<ConversationId>?, e: Throwable?) {
        dialog.requestStart = false
        ApiManager.showNetworkError(dialog.context, "请求失败", e)
    }

    override fun onResponse(call: Call<ConversationId>?, response: Response<ConversationId>?) {
        // The flag is cleared on both paths, so a later accept tap can send again.
        dialog.requestStart = false
        // The event carries the applicant's id, which may be null.
        EventBusManager.eventBus.post(EventRefreshRelation(dialog.applyFriend?.id))
    }
}
