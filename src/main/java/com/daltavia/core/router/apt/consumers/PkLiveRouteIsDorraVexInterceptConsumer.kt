/*
 * Answers /pk_dalsano/float_intercept with DorraVexHelper.isDorraVexIntercept on the call's
 * params, narrowing consume's return type to Boolean?, at priority Int.MAX_VALUE.
 */
package com.daltavia.core.router.apt.consumers

import androidx.annotation.Keep
import app.route.PathConsumer
import apicall.ApiCall
import dorravex.DorraVexHelper

@Keep
class PkLiveRouteIsDorraVexInterceptConsumer : PathConsumer("", "/pk_dalsano/float_intercept") {
    override fun consume(call: ApiCall<*>): Boolean? {
        return DorraVexHelper.isDorraVexIntercept(call.params())
    }

    override fun getPriority(): Int = Int.MAX_VALUE

}
