/*
 * Carries one activity's load and render durations and a first-render flag, on top of BaseData.
 */
package com.daltavia.apm.apmtools.monitor.jobs.activity.render

import com.daltavia.apm.apmtools.monitor.base.BaseData

class RenderData : BaseData() {

    var activityName: String? = null

    /**
     * 耗时
     */
    var loadCost: Long = 0

    /**
     * 耗时
     */
    var renderCost: Long = 0

    var isFirstRender: Boolean = false

}
