package app.apm.bugly

import android.content.Context

/**
 * Hands the ids that identify a crash report to the crash reporter.
 */
interface BuglyReporter {
    fun init(context: Context)
    fun setUserId(userId: String)
    fun setDeviceId(deviceId: String)
}
