/*
 * Receives broadcasts and only logs each intent through the shared common logger; it reads no
 * extras, starts no work and never uses the context.
 */
package com.daltavia.base.common.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.common.CommonHolder

/**
 * Install Receiver
 */
class InstallReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        CommonHolder.commonLogger.i(TAG, "onReceive :: intent = $intent")
    }

    companion object {
        private const val TAG = "InstallReceiver"
    }
}
