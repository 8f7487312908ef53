/*
 * Writes a forced log line with the start intent's action, flags and startId; a null intent logs
 * its action as null.
 */
package com.daltavia.base.service

import android.content.Intent
import app.util5.logForced

class OnStartCommandLogger(private val intent: Intent?, private val flags: Int, private val startId: Int): () -> Unit {
    override fun invoke() {
        logForced(PushNotifyService.getTag(), "onStartCommand :: intent = " + intent?.action + " flags = " + flags + " startId = " + startId)
    }
}
