package com.daltavia.rs.pl

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.os.Process
import app.device.FeatureCallback

class PtService : Service() {
    val tag = PtService::class.java.simpleName

    /**
     * Each bind returns a new FeatureCallback that holds this service.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return FeatureCallback(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the whole hosting process, not just this service.
        Process.killProcess(Process.myPid())
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Asks the system to recreate the service after it is killed. The intent and flags are
        // ignored.
        return START_STICKY
    }
}
