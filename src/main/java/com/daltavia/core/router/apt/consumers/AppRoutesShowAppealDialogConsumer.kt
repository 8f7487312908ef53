/*
 * Passes /authentication/appeal calls to AppealDialogHelper.showAppealDialog with the call's
 * params and returns its result, at priority Int.MAX_VALUE.
 */
package com.daltavia.core.router.apt.consumers

import androidx.annotation.Keep
import app.AppealDialogHelper
import app.route.PathConsumer
import apicall.ApiCall

@Keep
class AppRoutesShowAppealDialogConsumer : PathConsumer("", "/authentication/appeal") {
    override fun consume(call: ApiCall<*>): Any? {
        return AppealDialogHelper.showAppealDialog(call.params())
    }

    override fun getPriority(): Int = Int.MAX_VALUE

}
