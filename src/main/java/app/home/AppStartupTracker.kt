package app.home

import android.os.Process
import android.os.SystemClock
import app.apm.ApmSdk

/** Records when the start's stages complete, as time since the process started. */
object AppStartupTracker {
    fun markPushInitCompleted() {
        val cost = SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime()
        ApmSdk.getCache().record("/app/startup/push_init", mapOf("cost" to cost.toString()))
    }
}
