/*
 * Sends /message/conversation calls to MessageRoute.startConversation with their params and
 * returns its result, at priority Int.MAX_VALUE.
 */
package com.daltavia.core.router.apt.consumers

import androidx.annotation.Keep
import app.route.PathConsumer
import message.MessageRoute
import apicall.ApiCall

@Keep
class MessageRouteStartConversationConsumer : PathConsumer("", "/message/conversation") {
    override fun consume(call: ApiCall<*>): Any? {
        return MessageRoute.startConversation(call.params())
    }

    override fun getPriority(): Int = Int.MAX_VALUE

}
