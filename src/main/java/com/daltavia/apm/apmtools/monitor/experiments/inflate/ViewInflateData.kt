/*
 * One view's inflation record: its tag name, its creation cost in milliseconds, and each XML
 * attribute name mapped to its raw value.
 */
package com.daltavia.apm.apmtools.monitor.experiments.inflate

import com.daltavia.apm.apmtools.monitor.base.BaseData

/**
 * 具体View的加载信息
 */
class ViewInflateData() : BaseData() {
    var viewName: String? = null
    var costTime: Long = 0
    var attributes: HashMap<String, String?> = HashMap()
}
