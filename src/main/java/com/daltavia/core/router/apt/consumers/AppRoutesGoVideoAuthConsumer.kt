/*
 * Sends /authentication/video_auth calls to AppealDialogHelper.startBioAuth with their params and
 * returns its result, at priority Int.MAX_VALUE.
 */
package com.daltavia.core.router.apt.consumers

import androidx.annotation.Keep
import app.AppealDialogHelper
import app.route.PathConsumer
import apicall.ApiCall

@Keep
class AppRoutesGoVideoAuthConsumer : PathConsumer("", "/authentication/video_auth") {
    override fun consume(call: ApiCall<*>): Any? {
        return AppealDialogHelper.startBioAuth(call.params())
    }

    override fun getPriority(): Int = Int.MAX_VALUE

}
