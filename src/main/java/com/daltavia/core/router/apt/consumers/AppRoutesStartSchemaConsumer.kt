/*
 * Hands /schema calls to openSchema, which passes the params to AppealDialogHelper.openUrl;
 * consume discards any result and always returns Unit, at priority Int.MAX_VALUE.
 */
package com.daltavia.core.router.apt.consumers

import androidx.annotation.Keep
import app.AppealDialogHelper
import app.route.PathConsumer
import apicall.ApiCall

@Keep
class AppRoutesStartSchemaConsumer : PathConsumer("", "/schema") {
    override fun consume(call: ApiCall<*>): Any? {
        openSchema(call)
        return Unit
    }

    fun openSchema(call: ApiCall<*>) {
        AppealDialogHelper.openUrl(call.params())
    }

    override fun getPriority(): Int = Int.MAX_VALUE

}
