/*
 * Passes /account/avatar/upload calls to AppealDialogHelper.showUploadAvatarDialog with the call's
 * params and returns its result, at priority Int.MAX_VALUE.
 */
package com.daltavia.core.router.apt.consumers

import androidx.annotation.Keep
import app.AppealDialogHelper
import app.route.PathConsumer
import apicall.ApiCall

@Keep
class AppRoutesShowUploadAvatarDialogConsumer : PathConsumer("", "/account/avatar/upload") {
    override fun consume(call: ApiCall<*>): Any? {
        return AppealDialogHelper.showUploadAvatarDialog(call.params())
    }

    override fun getPriority(): Int = Int.MAX_VALUE

}
