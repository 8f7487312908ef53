/*
 * Groups the startup function timings recorded for one class name, in the order they were added.
 */
package com.daltavia.apm.apmtools.monitor.jobs.function

import java.io.Serializable
import java.util.LinkedList

class ClassInfo : Serializable {
    var clsName: String

    var functionList: LinkedList<FunctionInfo>

    constructor(clsName: String) {
        this.clsName = clsName
        this.functionList = LinkedList()
    }

    fun add(functionInfo: FunctionInfo) {
        this.functionList.add(functionInfo)
    }
}
