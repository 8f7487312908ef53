/*
 * Application entry that records marks with AsmActivityHelper at construction and around onCreate.
 * It forwards the attach, terminate and trim-memory callbacks to AppDelegate.
 */
package com.daltavia.app

import android.app.Application
import android.content.Context
import app.AppDelegate
import com.daltavia.apm.core.tools.monitor.jobs.activity.AsmActivityHelper

class App : Application() {

    init {
        AsmActivityHelper.recordAtApplicationStart()
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Runs after super.attachBaseContext, so the base context is already attached.
        AppDelegate.attachApplication(this)
    }

    /**
     * 应用程序入口
     */
    override fun onCreate() {
        // The start mark comes before super.onCreate and the end mark after
        // AppDelegate.onPostStart, so the span covers both.
        AsmActivityHelper.recordAtApplicationOnCreateStart()
        super.onCreate()

        AppDelegate.onPostStart()

        AsmActivityHelper.recordAtApplicationOnCreateEnd()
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
