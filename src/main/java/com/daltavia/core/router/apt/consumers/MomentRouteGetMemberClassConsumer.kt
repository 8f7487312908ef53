/*
 * Sends /moment/memberClass calls to the top-level memberDetailRoute function with their params,
 * returning its result, at priority Int.MAX_VALUE.
 */
package com.daltavia.core.router.apt.consumers

import androidx.annotation.Keep
import moment.memberDetailRoute
import app.route.PathConsumer
import apicall.ApiCall

@Keep
class MomentRouteGetMemberClassConsumer : PathConsumer("", "/moment/memberClass") {
    override fun consume(call: ApiCall<*>): Any? {
        return memberDetailRoute(call.params())
    }

    override fun getPriority(): Int = Int.MAX_VALUE

}
