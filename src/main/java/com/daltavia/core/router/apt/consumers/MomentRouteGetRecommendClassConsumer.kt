/*
 * Sends /moment/recommendClass calls to the top-level recommendMomentRoute function with their
 * params, returning its result, at priority Int.MAX_VALUE.
 */
package com.daltavia.core.router.apt.consumers

import androidx.annotation.Keep
import moment.recommendMomentRoute
import app.route.PathConsumer
import apicall.ApiCall

@Keep
class MomentRouteGetRecommendClassConsumer : PathConsumer("", "/moment/recommendClass") {
    override fun consume(call: ApiCall<*>): Any? {
        return recommendMomentRoute(call.params())
    }

    override fun getPriority(): Int = Int.MAX_VALUE

}
