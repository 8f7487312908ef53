/*
 * Sends /live/join calls to LiveRouteHandler.handleJoinRoom with their params and returns its
 * result, at priority Int.MAX_VALUE.
 */
package com.daltavia.core.router.apt.consumers

import androidx.annotation.Keep
import app.live2.LiveRouteHandler
import app.route.PathConsumer
import apicall.ApiCall

@Keep
class LiveRoutingJoinConsumer : PathConsumer("", "/live/join") {
    override fun consume(call: ApiCall<*>): Any? {
        return LiveRouteHandler.handleJoinRoom(call.params())
    }

    override fun getPriority(): Int = Int.MAX_VALUE

}
