/*
 * Passes /notification/handle calls to AppealDialogHelper.handleNotification with the call's
 * params and returns whatever it yields, at priority Int.MAX_VALUE.
 */
package com.daltavia.core.router.apt.consumers

import androidx.annotation.Keep
import app.AppealDialogHelper
import app.route.PathConsumer
import apicall.ApiCall

@Keep
class AppRoutesHandleNotificationConsumer : PathConsumer("", "/notification/handle") {
    override fun consume(call: ApiCall<*>): Any? {
        return AppealDialogHelper.handleNotification(call.params())
    }

    override fun getPriority(): Int = Int.MAX_VALUE

}
