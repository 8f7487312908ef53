package com.daltavia.core.router.apt.consumers

import androidx.annotation.Keep
import app.live.route.RoomRouteHandler
import app.route.PathConsumer
import apicall.ApiCall

/**
 * Routes /live/private_video_model to resolveEvvaNixKey, despite the private video name of the
 * class.
 */
@Keep
class VideoRoomRouteGetPrivateVideoModelConsumer : PathConsumer("", "/live/private_video_model") {
    override fun consume(call: ApiCall<*>): Any? {
        return RoomRouteHandler.resolveEvvaNixKey(call.params())
    }

    override fun getPriority(): Int = Int.MAX_VALUE

}
