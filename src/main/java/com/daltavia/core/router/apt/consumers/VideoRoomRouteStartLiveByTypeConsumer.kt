/*
 * Handles the "/live/video3" path by passing the call's params() to
 * RoomRouteHandler.startLiveByType and returning whatever that returns, and reports Int.MAX_VALUE
 * as its priority.
 */
package com.daltavia.core.router.apt.consumers

import androidx.annotation.Keep
import app.live.route.RoomRouteHandler
import app.route.PathConsumer
import apicall.ApiCall

@Keep
class VideoRoomRouteStartLiveByTypeConsumer : PathConsumer("","/live/video3") {
    override fun consume(call: ApiCall<*>): Any?{
        with(call)
        {
             return RoomRouteHandler.startLiveByType(params())
        }
    }

    override fun getPriority(): Int {
        return Int.MAX_VALUE
    }
}
