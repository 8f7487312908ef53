/*
 * Answers the /pay/sensors/scene path with AppealDialogHelper.getRouteData on the call's params,
 * returning that value, at priority Int.MAX_VALUE.
 */
package com.daltavia.core.router.apt.consumers

import androidx.annotation.Keep
import app.AppealDialogHelper
import app.route.PathConsumer
import apicall.ApiCall

@Keep
class AppRoutesGetPaySceneConsumer : PathConsumer("", "/pay/sensors/scene") {
    override fun consume(call: ApiCall<*>): Any? {
        return AppealDialogHelper.getRouteData(call.params())
    }

    override fun getPriority(): Int = Int.MAX_VALUE

}
