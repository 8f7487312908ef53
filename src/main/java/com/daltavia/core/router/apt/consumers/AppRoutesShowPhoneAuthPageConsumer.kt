/*
 * Sends /account/phone calls to AppealDialogHelper.showPhoneAuthDialog with their params and
 * returns its result, at priority Int.MAX_VALUE.
 */
package com.daltavia.core.router.apt.consumers

import androidx.annotation.Keep
import app.AppealDialogHelper
import app.route.PathConsumer
import apicall.ApiCall

@Keep
class AppRoutesShowPhoneAuthPageConsumer : PathConsumer("", "/account/phone") {
    override fun consume(call: ApiCall<*>): Any? {
        return AppealDialogHelper.showPhoneAuthDialog(call.params())
    }

    override fun getPriority(): Int = Int.MAX_VALUE

}
