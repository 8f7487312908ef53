/*
 * Tinker application delegate that forwards lifecycle callbacks to AppDelegate and times its own
 * onCreate for function monitoring.
 */
package com.daltavia.app

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import androidx.annotation.Keep
import com.tencent.tinker.entry.DefaultApplicationLike
import com.daltavia.apm.apmtools.monitor.jobs.function.AsmFunctionHelper
import app.AppDelegate
import app.core.modules.init.ApplicationLikeHelper

@Keep
class ApplicationLike : DefaultApplicationLike {
    constructor(
        application: Application,
        tinkerFlags: Int,
        tinkerLoadVerifyFlag: Boolean,
        applicationStartElapsedTime: Long,
        applicationStartMillisTime: Long,
        tinkerResultIntent: Intent
    ) : super(
        application,
        tinkerFlags,
        tinkerLoadVerifyFlag,
        applicationStartElapsedTime,
        applicationStartMillisTime,
        tinkerResultIntent
    )

    override fun onBaseContextAttached(base: Context) {
        // The superclass runs first so the base context is in place before AppDelegate and
        // ApplicationLikeHelper receive the Application.
        super.onBaseContextAttached(base)
        AppDelegate.attachApplication(application)
        ApplicationLikeHelper.attach(base, this)
    }

    override fun onCreate() {
        // Taken before super.onCreate so the measured span covers it and AppDelegate.onPostStart;
        // elapsedRealtime is monotonic, so wall-clock changes do not skew it.
        val starTime = SystemClock.elapsedRealtime()
        super.onCreate()
        AppDelegate.onPostStart()
        val endTime = SystemClock.elapsedRealtime()
        AsmFunctionHelper.recordFunctionData(this, "onCreate", starTime, endTime)
    }

    override fun onTerminate() {
        super.onTerminate()
        AppDelegate.notifyVideoManager()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        AppDelegate.onTrimMemory(level)
    }
}
