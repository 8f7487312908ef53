/*
 * Carries a single event name on top of the shared base data.
 */
package com.daltavia.apm.core.tools.monitor.jobs.event

import com.daltavia.apm.core.tools.monitor.base.BaseData

class EventData : BaseData() {
    var event: String? = null
}
