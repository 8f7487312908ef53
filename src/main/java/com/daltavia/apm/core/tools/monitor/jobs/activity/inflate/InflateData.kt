/*
 * Carries one inflate measurement: page name and type, its cost, and whether it was first.
 */
package com.daltavia.apm.core.tools.monitor.jobs.activity.inflate

import com.daltavia.apm.core.tools.monitor.base.BaseData

class InflateData : BaseData() {
    var pageName: String? = null
    var pageType: String? = null
    var inflateCost: Long = 0
    var firstInflate: Boolean = false
}
