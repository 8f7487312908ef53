package com.daltavia.base.service

import app.util5.logForced
import com.daltavia.ui.message.bean.PushMsg

// Logs the action of the push message being arranged.
class ArrangePushMsgLogger(val msg: PushMsg?): () -> Unit {
    override fun invoke() {
        logForced(PushNotifyService.getTag(), "arrangePushMsg :: " + msg?.action)
    }
}
