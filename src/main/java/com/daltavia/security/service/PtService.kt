/*
 * Bound service whose onBind returns a new PtBinder holding the service as context; the other
 * callbacks only log.
 */
package com.daltavia.security.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.daltavia.security.Module

class PtService : Service() {

    private val TAG = PtService::class.java.simpleName

    override fun onBind(intent: Intent?): IBinder? {
        Module.logger.i(TAG, "onBind()")
        return PtBinder(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Module.logger.i(TAG, "onDestroy()")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Module.logger.i(TAG, "onStartCommand()")
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY
    }
}
