/*
 * Holds one battery sample: scale, level, percent and a charging state code, each -1 until set.
 */
package com.daltavia.apm.apmtools.monitor.jobs.battery

import com.daltavia.apm.apmtools.monitor.base.BaseData

class BatteryData : BaseData() {

    var total = -1

    var current = -1

    var percent = -1f

    var status = -1

    object BatteryState {
        val NOT_CHARGING = 0
        val USB_CHARGING = 1
        val AC_CHARGING = 2
        val WIRELESS_CHARGING = 3
    }

}
