/*
 * A frame-rate record on top of the base data: fps and a duration, with the activity name,
 * fragment name and stack text.
 */
package com.daltavia.apm.core.tools.monitor.jobs.fps

import com.daltavia.apm.core.tools.monitor.base.BaseData

class FpsData : BaseData() {
    var currentActivityName: String? = null
    var currentFragmentName: String? = null
    var stackInfo: String? = null
    var duration: Float = 0f
    var fps: Int = 0
}
