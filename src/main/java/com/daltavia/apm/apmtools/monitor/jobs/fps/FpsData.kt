/*
 * Holds one low frame rate sample: the fps, its window in milliseconds, the main thread stack, and
 * the shown activity and fragment names.
 */
package com.daltavia.apm.apmtools.monitor.jobs.fps

import com.daltavia.apm.apmtools.monitor.base.BaseData

class FpsData : BaseData() {
    var currentActivityName: String? = null
    var currentFragmentName: String? = null
    var stackInfo: String? = null
    var duration: Float = 0f
    var fps: Int = 0
}
