/*
 * Measures how long individual methods take during startup. recordStart stamps elapsedRealtime
 * under a class_method key, and recordEnd turns that stamp into a duration stored by class, then
 * by method. getStartupData hands over everything collected and resets both maps. Only the first
 * duration for each class and method pair is kept until the next reset, and the maps are plain
 * unsynchronized collections shared by every caller.
 */
package com.daltavia.apm.apmtools.monitor.jobs.activity.startup

import android.os.SystemClock

import com.daltavia.apm.apmtools.base.utils.ApmLogger

import java.util.HashMap
import java.util.LinkedHashMap

object AsmStartupHelper {
    private var TAG = "AsmStartupHelper"

    private var startupMap = LinkedHashMap<String, LinkedHashMap<String, Long>>()
    private var startAtMap = HashMap<String, Long>()

    /**
     * 拿到新的map，清空原有的map
     */
    @Suppress("UNCHECKED_CAST")
    fun getStartupData(): LinkedHashMap<String, LinkedHashMap<String, Long>> {
        // clone is shallow, so the returned outer map holds the same inner map objects, and
        // clearing startupMap only drops its references to them.
        val tempMap = startupMap.clone() as LinkedHashMap<String, LinkedHashMap<String, Long>>
        startupMap.clear()
        startAtMap.clear()
        return tempMap
    }

    fun recordStart(className: String, methodName: String) {
        ApmLogger.d(TAG, "recordStart")
        startAtMap[className + "_" + methodName] = SystemClock.elapsedRealtime()
    }

    fun recordEnd(className: String, methodName: String) {
        ApmLogger.d(TAG, "recordEnd $className $methodName")
        val startAt = startAtMap[className + "_" + methodName]
        // An end with no matching start is ignored, and the start stamp is not removed, so a later
        // end for the same key measures from that old start.
        startAt?.let {
            val duration = SystemClock.elapsedRealtime() - startAt
            var innerMap = startupMap[className]
            if (innerMap == null) {
                innerMap = LinkedHashMap()
                innerMap[methodName] = duration
                startupMap[className] = innerMap
            } else {
                if (innerMap.containsKey(methodName)) {
                    /**
                     * 如果一个方法已经统计过，本次不再统计
                     */
                } else {
                    innerMap[methodName] = duration
                    startupMap[className] = innerMap
                }
            }
        }
    }
}
