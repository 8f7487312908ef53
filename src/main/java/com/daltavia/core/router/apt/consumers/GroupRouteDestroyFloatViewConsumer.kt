/*
 * Passes /group/floatview calls to FloatViewHelper.destroyFloatView with the call's params and
 * returns its result, at priority Int.MAX_VALUE.
 */
package com.daltavia.core.router.apt.consumers

import androidx.annotation.Keep
import app.floatview.FloatViewHelper
import app.route.PathConsumer
import apicall.ApiCall

@Keep
class GroupRouteDestroyFloatViewConsumer : PathConsumer("", "/group/floatview") {
    override fun consume(call: ApiCall<*>): Any? {
        return FloatViewHelper.destroyFloatView(call.params())
    }

    override fun getPriority(): Int = Int.MAX_VALUE

}
