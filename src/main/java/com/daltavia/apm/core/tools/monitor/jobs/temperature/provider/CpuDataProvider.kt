/*
 * Gives the first entry of the device's supported ABI list, and the processor count that the
 * runtime reports.
 */
package com.daltavia.apm.core.tools.monitor.jobs.temperature.provider

import android.os.Build

class CpuDataProvider {

    val abi: String?
        get() = Build.SUPPORTED_ABIS.firstOrNull()

    val numberOfCores: Int
        get() = Runtime.getRuntime().availableProcessors()
}
