package app.apm.bugly

import android.content.Context
import app.apm.ApmSdk
import crash.CrashReporter

/**
 * Keeps the version, member and device with every crash record of the crash reporter.
 */
class DefaultBuglyReporter : BuglyReporter {

    override fun init(context: Context) {
        val config = ApmSdk.config.collect.buglyConfig
        CrashReporter.putCustomData("app_version", config.version)
        config.channel?.let { CrashReporter.putCustomData("app_id", it) }
    }

    override fun setUserId(userId: String) = CrashReporter.putCustomData("member_id", userId)

    override fun setDeviceId(deviceId: String) = CrashReporter.putCustomData("device_id", deviceId)
}
