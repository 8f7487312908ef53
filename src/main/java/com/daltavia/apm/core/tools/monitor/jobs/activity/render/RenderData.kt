/*
 * Carries an activity name and its render cost as one collected record.
 */
package com.daltavia.apm.core.tools.monitor.jobs.activity.render

import com.daltavia.apm.core.tools.monitor.base.BaseData

class RenderData : BaseData() {
    var activityName: String? = null
    var renderCost: Long = 0
}
