/*
 * Passes /pay/sensors/set_before_event calls to AppealDialogHelper.postEvent with the call's
 * params and returns its result, at priority Int.MAX_VALUE.
 */
package com.daltavia.core.router.apt.consumers

import androidx.annotation.Keep
import app.AppealDialogHelper
import app.route.PathConsumer
import apicall.ApiCall

@Keep
class AppRoutesSetBeforeEventConsumer : PathConsumer("", "/pay/sensors/set_before_event") {
    override fun consume(call: ApiCall<*>): Any? {
        return AppealDialogHelper.postEvent(call.params())
    }

    override fun getPriority(): Int = Int.MAX_VALUE

}
