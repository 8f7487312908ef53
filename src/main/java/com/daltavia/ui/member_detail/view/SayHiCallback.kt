/*
 * Finishes a say-hi request sent from DoubleButtonView. After the base FollowCallback handling, it
 * reports the outcome to analytics. On a successful response with a body, it posts
 * EventMomentSayHelloApi so the view refetches its relationship.
 */
package com.daltavia.ui.member_detail.view

import android.content.Context
import api.ApiManager
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.message.bean.v1.ConversationId
import app.message.ConversationHelper
import app.eventbus.EventBusHelper
import moment.EventMomentSayHelloApi
import retrofit2.Call
import retrofit2.Response

class SayHiCallback(member: V2Member?, sourceId: String?, view: DoubleButtonView, context: Context) :
    ConversationHelper.FollowCallback(context, member, sourceId) {
    private val view: DoubleButtonView = view

    override fun onFailure(call: Call<ConversationId>?, t: Throwable?) {
        super.onFailure(call, t)
        view.sensorsSayHi(false)
        ApiManager.showNetworkError(view.context, "请求失败", t)
    }

    override fun onResponse(
        call: Call<ConversationId>?,
        response: Response<ConversationId>?
    ) {
        super.onResponse(call, response)
        // A null or non-2xx response counts as a failure. A successful response with no body
        // reports nothing.
        if (response == null || !response.isSuccessful()) {
            view.sensorsSayHi(false)
        } else {
            val body: ConversationId? = response.body()
            if (body != null) {
                view.sensorsSayHi(true)
                EventBusHelper.post(EventMomentSayHelloApi(memberId = view.targetMember?.id, conversationId = body.id))
            }
        }
    }
}
