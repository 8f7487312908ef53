/*
 * Receives timings of instrumented method calls and reports each call whose cost reaches the
 * configured threshold as FunctionData. During cold or warm startup it also collects every call,
 * grouped by class, for later draining. Recording and draining are both synchronized on this
 * object, so a drain never interleaves with a record.
 */
package com.daltavia.apm.apmtools.monitor.jobs.function

import com.daltavia.apm.apmtools.api.MiApmClient
import com.daltavia.apm.apmtools.monitor.MonitorManager
import com.daltavia.apm.apmtools.monitor.jobs.activity.AsmActivityHelper

object AsmFunctionHelper {

    private val TAG = AsmFunctionHelper::class.java.simpleName

    /**
     * Keyed by the runtime class name of the receiver, so classes stay in the order their first
     * call was recorded.
     */
    private var startupFunctionMap: LinkedHashMap<String, ClassInfo> = LinkedHashMap()

    private var isDealStartupFunctions = false

    @Synchronized
    fun recordStartupFunction(cls: Any, funcName: String, startAt: Long, endAt: Long) {
        // Records made while the map is being copied and cleared wait until the copy is finished.
        if (isDealStartupFunctions) {
            return
        }
        if (AsmActivityHelper.isColdStartup || AsmActivityHelper.isWarmStartup) {
            val info = FunctionInfo()
            info.funName = funcName
            info.startAt = startAt
            info.endAt = endAt
            val clsName = cls.javaClass.name
            var classInfo = startupFunctionMap[clsName]
            // Creates a ClassInfo the first time a class is seen since the last drain.
            if (classInfo == null) {
                classInfo = ClassInfo(clsName)
            }
            classInfo.add(info)
            startupFunctionMap[clsName] = classInfo
        }
    }

    @Synchronized
    fun getStartupFunctionMap(): LinkedHashMap<String, ClassInfo> {
        isDealStartupFunctions = true
        // The clone is shallow and holds the same ClassInfo objects. After clear, new records go
        // into new ClassInfo objects, so the returned lists are not appended to.
        val retMap = startupFunctionMap.clone() as LinkedHashMap<String, ClassInfo>
        startupFunctionMap.clear()
        isDealStartupFunctions = false
        return retMap
    }

    fun recordFunctionData(cls: Any, funcName: String, startAt: Long, endAt: Long) {
        // Example: startAt 100 and endAt 180 give a cost of 80, which is reported if minBlockMills
        // is 80 or less. The call is passed to startup recording either way.
        val cost = endAt - startAt
        if (cost >= MiApmClient.configuration.functionConfig.minBlockMills) {
            val data = FunctionData()
            data.clsName = cls.javaClass.name
            data.funcName = funcName
            data.cost = cost
            MonitorManager.getInstance().arrangeData(data)
        }
        recordStartupFunction(cls, funcName, startAt, endAt)
    }
}
