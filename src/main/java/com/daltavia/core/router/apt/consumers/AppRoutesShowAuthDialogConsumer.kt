/*
 * Sends /authentication/dialog calls to AppealDialogHelper.showAuthDialog with their params and
 * returns its result, at priority Int.MAX_VALUE.
 */
package com.daltavia.core.router.apt.consumers

import androidx.annotation.Keep
import app.AppealDialogHelper
import app.route.PathConsumer
import apicall.ApiCall

@Keep
class AppRoutesShowAuthDialogConsumer : PathConsumer("", "/authentication/dialog") {
    override fun consume(call: ApiCall<*>): Any? {
        return AppealDialogHelper.showAuthDialog(call.params())
    }

    override fun getPriority(): Int = Int.MAX_VALUE

}
