package com.daltavia.core.router.apt.consumers

import androidx.annotation.Keep
import app.route.PathConsumer
import apicall.ApiCall
import dorravex.DorraVexHelper

/**
 * Routes /pk_dalsano/float_view to destroying the PK float view; a separate route handles
 * /group/floatview.
 */
@Keep
class PkLiveRouteDestroyFloatViewConsumer : PathConsumer("", "/pk_dalsano/float_view") {
    override fun consume(call: ApiCall<*>): Any? {
        return DorraVexHelper.destroyFloatView(call.params())
    }

    override fun getPriority(): Int = Int.MAX_VALUE

}
