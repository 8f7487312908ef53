/*
 * Passes /live/go_live calls to MatchMakerLiveRouter.openLiveConfig with the call's params and
 * returns its result, at priority Int.MAX_VALUE.
 */
package com.daltavia.core.router.apt.consumers

import androidx.annotation.Keep
import app.route.PathConsumer
import com.daltavia.ui.matchmaker.MatchMakerLiveRouter
import apicall.ApiCall

@Keep
class MatchMakerRoutingLiveConsumer : PathConsumer("", "/live/go_live") {
    override fun consume(call: ApiCall<*>): Any? {
        return MatchMakerLiveRouter.openLiveConfig(call.params())
    }

    override fun getPriority(): Int = Int.MAX_VALUE

}
