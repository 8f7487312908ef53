/*
 * Sends /live/member_role calls to LiveRouteHandler.handleMemberId with their params and returns
 * its result, at priority Int.MAX_VALUE.
 */
package com.daltavia.core.router.apt.consumers

import androidx.annotation.Keep
import app.live2.LiveRouteHandler
import app.route.PathConsumer
import apicall.ApiCall

@Keep
class LiveRoutingGetRoleInRoomConsumer : PathConsumer("", "/live/member_role") {
    override fun consume(call: ApiCall<*>): Any? {
        return LiveRouteHandler.handleMemberId(call.params())
    }

    override fun getPriority(): Int = Int.MAX_VALUE

}
