/*
 * Sends /account/logout calls to AppealDialogHelper.logout2 with their params and returns its
 * result, at priority Int.MAX_VALUE.
 */
package com.daltavia.core.router.apt.consumers

import androidx.annotation.Keep
import app.AppealDialogHelper
import app.route.PathConsumer
import apicall.ApiCall

@Keep
class AppRoutesLogoutConsumer : PathConsumer("", "/account/logout") {
    override fun consume(call: ApiCall<*>): Any? {
        return AppealDialogHelper.logout2(call.params())
    }

    override fun getPriority(): Int = Int.MAX_VALUE

}
