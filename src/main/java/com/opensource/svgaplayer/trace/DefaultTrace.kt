/*
 * Fallback reporter that fills a fresh map through the optional builder and logs only the event
 * name, "name" and "error" entries.
 */
package com.opensource.svgaplayer.trace

import com.opensource.svgaplayer.utils.log.LogUtils

import java.util.HashMap

/**
 * 默认上报
 */
class DefaultTrace : ISvgaTrace {
    private val TAG = DefaultTrace::class.java.simpleName
    override fun track(eventName: String, init: (HashMap<String, String>.() -> Unit)?) {
        val map = HashMap<String, String>()
        // With a null builder the map stays empty and both fields log as null.
        init?.invoke(map)
        LogUtils.error(TAG, "track:: eventName=${eventName}, svgaName=${map["name"]}, error=${map["error"]}")
    }
}
