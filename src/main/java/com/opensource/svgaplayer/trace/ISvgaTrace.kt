/*
 * Reporting contract taking an event name and an optional builder filling string fields.
 */
package com.opensource.svgaplayer.trace

import java.util.HashMap

/**
 * 上报
 */
interface ISvgaTrace {

    fun track(eventName: String, init: (HashMap<String, String>.() -> Unit)? = null)

}
