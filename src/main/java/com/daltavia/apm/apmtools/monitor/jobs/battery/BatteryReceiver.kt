/*
 * Logs the level, scale and their percentage from each battery broadcast it receives.
 */
package com.daltavia.apm.apmtools.monitor.jobs.battery

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.BatteryManager

import com.daltavia.apm.apmtools.base.utils.ApmLogger

class BatteryReceiver : BroadcastReceiver() {
    private val TAG = "BatteryReceiver"


    private var currentBatteryData = BatteryData()

    override fun onReceive(context: Context?, intent: Intent?) {
        val total = intent?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
        val current = intent?.getIntExtra(BatteryManager.EXTRA_SCALE, -1) ?: -1

        // Missing extras default to -1; with level 30 and scale 100 this gives 30.0.
        val percent = total * 100 / current.toFloat()
        ApmLogger.d(TAG, "电量信息：level:$total , total:$current percent: $percent")
    }
}
