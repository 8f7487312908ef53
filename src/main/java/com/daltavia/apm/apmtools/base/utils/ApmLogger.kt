/*
 * Passes each level to android.util.Log unchanged; the methods can be called statically from Java.
 */
package com.daltavia.apm.apmtools.base.utils

import android.util.Log

object ApmLogger {

    @JvmStatic
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    @JvmStatic
    fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    @JvmStatic
    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
