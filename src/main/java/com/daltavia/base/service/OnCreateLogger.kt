/*
 * Writes a forced log line under the service's tag marking an onCreate call.
 */
package com.daltavia.base.service

import app.util5.logForced

object OnCreateLogger: () -> Unit {
    override fun invoke() {
        logForced(PushNotifyService.getTag(), "onCreate ::")
    }
}
