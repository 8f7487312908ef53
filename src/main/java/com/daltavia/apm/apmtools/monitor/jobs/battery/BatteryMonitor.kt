/*
 * Polls the battery on a ThreadUtils worker. start schedules a runnable one second later, and each
 * run reads the sticky ACTION_BATTERY_CHANGED intent into one shared BatteryData, then schedules
 * itself again after sleepMills. The charging state comes from the status and plug extras, while
 * level, scale and percent come from the level and scale extras.
 */
package com.daltavia.apm.apmtools.monitor.jobs.battery

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Build

import com.daltavia.apm.apmtools.api.ApmConfiguration
import com.daltavia.apm.apmtools.api.MiApmClient
import com.daltavia.apm.apmtools.base.utils.ThreadUtils
import com.daltavia.apm.apmtools.monitor.base.BaseMonitor

class BatteryMonitor : BaseMonitor() {

    var TAG: String = BatteryMonitor::class.java.simpleName

    var batteryConfig: ApmConfiguration.BatteryConfig = MiApmClient.configuration.batteryConfig

    /**
     * 时间间隔
     */
    var sleepMills: Long = batteryConfig.collectInterval

    override fun start() {
        super.start()
        ThreadUtils.getInstance().executeDelayed(runnable, 1000)
    }

    private var currentBatteryData = BatteryData()

    private fun updateBatteryData(){
        val ifilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        val appContext: Context? = MiApmClient.configuration.appContext
        // Passing a null receiver does not subscribe to anything; it only returns the last sticky
        // battery broadcast, or null when appContext is null.
        val batteryStatus: Intent? = appContext?.registerReceiver(null, ifilter)
        val status = batteryStatus?.getIntExtra(BatteryManager.EXTRA_STATUS, -1) ?: -1
        val isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL
        if (isCharging) {
            val chargePlug = batteryStatus?.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) ?: -1
            when (chargePlug) {
                BatteryManager.BATTERY_PLUGGED_USB -> currentBatteryData.status = BatteryData.BatteryState.USB_CHARGING
                BatteryManager.BATTERY_PLUGGED_AC -> currentBatteryData.status = BatteryData.BatteryState.AC_CHARGING
                else ->{
                    // Any plug value other than USB or AC, including a missing extra, counts as
                    // wireless, but only on API 17 and up; below that, status keeps its previous
                    // value.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        currentBatteryData.status = BatteryData.BatteryState.WIRELESS_CHARGING
                    }
                }
            }
        }else{
            //非充电状态
            currentBatteryData.status = BatteryData.BatteryState.NOT_CHARGING
        }


        // With no intent, the previous level, scale and percent stay as they were.
        if (batteryStatus != null) {
            val total = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            val current = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
            // The level extra lands in current and the scale extra in total; for example, level 45
            // and scale 100 give current 45, total 100 and percent 45.0.
            currentBatteryData.current = total
            currentBatteryData.total = current

            //电量总的也不是0
            currentBatteryData.percent = total * 100 / current.toFloat()
        }


    }

    var runnable: Runnable = object : Runnable {
        override fun run() {
            updateBatteryData()

            ThreadUtils.getInstance().executeDelayed(this, sleepMills)
        }


    }
}
