/*
 * Sends /account/vip/buy calls to AppealDialogHelper.openHome with their params and returns its
 * result, at priority Int.MAX_VALUE.
 */
package com.daltavia.core.router.apt.consumers

import androidx.annotation.Keep
import app.AppealDialogHelper
import app.route.PathConsumer
import apicall.ApiCall

@Keep
class AppRoutesGotoBuyVipConsumer : PathConsumer("", "/account/vip/buy") {
    override fun consume(call: ApiCall<*>): Any? {
        return AppealDialogHelper.openHome(call.params())
    }

    override fun getPriority(): Int = Int.MAX_VALUE

}
