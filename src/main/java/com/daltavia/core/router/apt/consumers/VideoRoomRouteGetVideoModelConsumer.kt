package com.daltavia.core.router.apt.consumers

import androidx.annotation.Keep
import app.live.route.RoomRouteHandler
import app.route.PathConsumer
import apicall.ApiCall

/**
 * Routes /live/video_model to resolveMelveRenKey; the private and small team models use separate
 * paths.
 */
@Keep
class VideoRoomRouteGetVideoModelConsumer : PathConsumer("", "/live/video_model") {
    override fun consume(call: ApiCall<*>): Any? {
        return RoomRouteHandler.resolveMelveRenKey(call.params())
    }

    override fun getPriority(): Int = Int.MAX_VALUE

}
