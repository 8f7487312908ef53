/*
 * Passes /authentication/video_auth/dialog calls to AppealDialogHelper.showVideoAuthDialog with
 * the call's params and returns its result, at priority Int.MAX_VALUE.
 */
package com.daltavia.core.router.apt.consumers

import androidx.annotation.Keep
import app.AppealDialogHelper
import app.route.PathConsumer
import apicall.ApiCall

@Keep
class AppRoutesShowVideoAuthDialogConsumer : PathConsumer("", "/authentication/video_auth/dialog") {
    override fun consume(call: ApiCall<*>): Any? {
        return AppealDialogHelper.showVideoAuthDialog(call.params())
    }

    override fun getPriority(): Int = Int.MAX_VALUE

}
