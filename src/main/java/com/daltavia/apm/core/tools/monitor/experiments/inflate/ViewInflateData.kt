/*
 * One view's inflation record: its tag name, time in milliseconds, and XML attributes by name.
 */
package com.daltavia.apm.core.tools.monitor.experiments.inflate

import com.daltavia.apm.core.tools.monitor.base.BaseData

class ViewInflateData : BaseData() {

    var viewName: String? = null

    var costTime: Long = 0

    var attributes: HashMap<String, String> = hashMapOf()

}
