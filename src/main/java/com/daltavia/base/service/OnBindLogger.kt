/*
 * Writes a forced log line under the service's tag marking an onBind call.
 */
package com.daltavia.base.service

import app.util5.logForced

object OnBindLogger: () -> Unit {
    override fun invoke() {
        logForced(PushNotifyService.getTag(), "onBind ::")
    }
}
