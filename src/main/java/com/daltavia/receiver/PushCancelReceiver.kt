/*
 * Handles a cancel-notification broadcast. It reads the notification id and push type from the
 * intent extras and logs them, then stops any retry for that push type through PushRetryManager,
 * giving "clear" as the reason.
 */
package com.daltavia.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.logging.Logger2
import push.retry.PushRetryManager

/**
 * 通用的取消通知receiver
 */
class PushCancelReceiver : BroadcastReceiver() {

    val tag = PushCancelReceiver::class.java.simpleName

    override fun onReceive(context: Context?, intent: Intent?) {
        val notifyId = intent?.getIntExtra("intent_key_notify_id", 0) ?: 0
        val pushType = intent?.getStringExtra("intent_key_notify_push_type") ?: ""
        Logger2.error(tag, "notifyId:$notifyId,pushType:$pushType")
        // Without a context, nothing is stopped.
        context?.let {
            PushRetryManager.stopRetry(it, pushType, "clear")
        }
    }
}
