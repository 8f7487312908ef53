package com.daltavia.apm.core.tools.monitor.jobs.temperature.provider

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import app.apm.ApmSdk

class BatteryStatusProvider {

    /**
     * The last sticky battery broadcast, or null without a context.
     */
    val batteryStatusIntent: Intent?
        get() = ApmSdk.getAppContext()?.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))

    /**
     * Full capacity in mAh, worked out from the charge left and the level in percent; 0 when the
     * battery does not report them.
     */
    val batteryCapacity: Double
        get() {
            val manager = ApmSdk.getAppContext()?.getSystemService(Context.BATTERY_SERVICE) as? BatteryManager ?: return 0.0
            val chargeMicroAh = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER)
            val percent = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
            if (chargeMicroAh <= 0 || percent <= 0) return 0.0
            return chargeMicroAh / 1000.0 * 100 / percent
        }
}
