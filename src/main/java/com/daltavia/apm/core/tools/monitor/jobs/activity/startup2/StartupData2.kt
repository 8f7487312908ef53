/*
 * Holds one start-up measurement as raw timestamps and derives phase durations by subtracting
 * pairs of them. Every field starts at 0, so a getter whose fields were not both set returns a
 * meaningless or negative value. start_type chooses the baseline for the first-screen cost.
 */
package com.daltavia.apm.core.tools.monitor.jobs.activity.startup2

import com.daltavia.apm.core.tools.monitor.base.BaseData
import com.daltavia.apm.apmtools.monitor.jobs.function.ClassInfo

class StartupData2 : BaseData() {

    var start_type = "unknown"
    /**
     * -1 marks a cost that has not been filled in.
     */
    var cost = -1L
    var stack: String? = ""

    var firstShownActivity: String? = null
    var applicationStartAt = 0L
    var applicationEndAt = 0L
    var applicationOnCreateStartAt = 0L
    var applicationOnCreateEndAt = 0L
    var launchActivityStartAt = 0L
    var launchActivityRenderStartAt = 0L
    var firstScreenAt = 0L
    var functionMap: LinkedHashMap<String, ClassInfo>? = null

    fun getApplicationCost(): Long {
        return applicationEndAt - applicationStartAt
    }

    fun getApplicationOnCreateCost(): Long {
        return applicationOnCreateEndAt - applicationOnCreateStartAt
    }

    fun getBuildCost(): Long {
        // Time from launch Activity start to its render start; e.g. 2000 and 2300 give 300.
        return launchActivityRenderStartAt - launchActivityStartAt
    }

    fun getRenderCost(): Long {
        return firstScreenAt - launchActivityRenderStartAt
    }

    fun getAllCost(): Long {
        return getFirstScreenCost()
    }

    /**
     * "cold" counts from application start, e.g. 1000 to a first screen at 2500 gives 1500. "warn"
     * counts from launch Activity start. Any other type, including the default "unknown", returns
     * 0.
     */
    fun getFirstScreenCost(): Long {
        return when (start_type) {
            "cold" -> {
                firstScreenAt - applicationStartAt
            }
            "warn" -> {
                firstScreenAt - launchActivityStartAt
            }
            else -> {
                0L
            }
        }
    }

}
