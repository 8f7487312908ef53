/*
 * Start and end times of one recorded call of a named function.
 */
package com.daltavia.apm.apmtools.monitor.jobs.function

import java.io.Serializable

class FunctionInfo : Serializable {
    var funName: String? = null
    var startAt: Long = 0
    var endAt: Long = 0
}
