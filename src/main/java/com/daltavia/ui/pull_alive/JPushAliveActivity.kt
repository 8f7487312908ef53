/*
 * A screen with no UI of its own: on start it passes the launch intent's extras to
 * JPushInterface.reportWakedData and then finishes itself. onStart wraps that work in startup
 * timing records, and subclasses change only the log tag returned by getTAG.
 */
package com.daltavia.ui.pull_alive

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import cn.jpush.android.api.JPushInterface
import com.daltavia.apm.apmtools.monitor.jobs.activity.startup.AsmStartupHelper
import com.daltavia.apm.apmtools.monitor.jobs.function.AsmFunctionHelper
import com.daltavia.utils.LogUtils

open class JPushAliveActivity : Activity() {

    private val TAG = JPushAliveActivity::class.java.simpleName

    open fun getTAG(): String {
        return TAG;
    }

    override fun onStart() {
        AsmStartupHelper.recordStart("com.daltavia.ui.pull_alive.JPushAliveActivity", "onStart")
        // The elapsedRealtime stamps bracket super.onStart plus handleStart for the startup
        // function record.
        var st = SystemClock.elapsedRealtime()
        super.onStart()
        handleStart()
        var et = SystemClock.elapsedRealtime();
        AsmFunctionHelper.recordStartupFunction(this, "onStart", st, et)
        AsmStartupHelper.recordEnd("com.daltavia.ui.pull_alive.JPushAliveActivity", "onStart")
    }

    private fun handleStart() {
        try {
            val bundle = intent?.extras
            // With no extras nothing is reported, but finish below still runs.
            bundle?.let {
                LogUtils.e(getTAG(), "handle start OK")
                JPushInterface.reportWakedData(this, bundle, 8)
            }
        } catch (e: Throwable) {
            LogUtils.e(getTAG(), "handle start error#" + e)
        }

        // A separate try lets finish run even if reporting threw.
        try {
            finish()
        } catch (e: Throwable) {
            LogUtils.e(getTAG(), "finish error#" + e)
        }
    }

    /**
     * The same report-and-finish path runs when an existing instance gets a new launch.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleStart()
    }
}
