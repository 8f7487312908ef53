/*
 * Service that forwards both bind and start requests to GTServiceManager.onServiceCreate; binding
 * returns no binder, and START_NOT_STICKY keeps the system from restarting it on its own after it
 * is killed.
 */
package com.daltavia.base.push.push.getui

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.igexin.sdk.GTServiceManager

class GetuiGuardService : Service() {

    override fun onBind(intent: Intent?): IBinder? {
        GTServiceManager.getInstance().onServiceCreate(this, intent)
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        GTServiceManager.getInstance().onServiceCreate(this, intent)
        return START_NOT_STICKY
    }
}
