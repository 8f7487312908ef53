/*
 * Sends /account/rose/buy calls to AppealDialogHelper.openRoseGuide with their params and returns
 * its result, at priority Int.MAX_VALUE.
 */
package com.daltavia.core.router.apt.consumers

import androidx.annotation.Keep
import app.AppealDialogHelper
import app.route.PathConsumer
import apicall.ApiCall

@Keep
class AppRoutesGoBuyRoseConsumer : PathConsumer("", "/account/rose/buy") {
    override fun consume(call: ApiCall<*>): Any? {
        return AppealDialogHelper.openRoseGuide(call.params())
    }

    override fun getPriority(): Int = Int.MAX_VALUE

}
