/*
 * Sends /moment/commentClass calls to the top-level momentCommentRoute function with their params,
 * returning its result, at priority Int.MAX_VALUE.
 */
package com.daltavia.core.router.apt.consumers

import androidx.annotation.Keep
import moment.momentCommentRoute
import app.route.PathConsumer
import apicall.ApiCall

@Keep
class MomentRouteGetCommentClassConsumer : PathConsumer("", "/moment/commentClass") {
    override fun consume(call: ApiCall<*>): Any? {
        return momentCommentRoute(call.params())
    }

    override fun getPriority(): Int = Int.MAX_VALUE

}
