package com.daltavia.core.router.apt.consumers

import androidx.annotation.Keep
import app.live.route.RoomRouteHandler
import app.route.PathConsumer
import apicall.ApiCall

/**
 * Routes /live/group/small_team_model to resolveSyriVelKey, returning the resolved value to the
 * caller as is.
 */
@Keep
class VideoRoomRouteGetSyriVelModelConsumer : PathConsumer("", "/live/group/small_team_model") {
    override fun consume(call: ApiCall<*>): Any? {
        return RoomRouteHandler.resolveSyriVelKey(call.params())
    }

    override fun getPriority(): Int = Int.MAX_VALUE

}
