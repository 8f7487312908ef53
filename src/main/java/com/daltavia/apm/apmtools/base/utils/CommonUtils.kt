/*
 * The one helper shown reads the main thread's current stack, one frame per line.
 */
package com.daltavia.apm.apmtools.base.utils

import android.os.Looper

object CommonUtils {

    /**
     * 主线程当前的调用栈
     */
    @JvmStatic
    fun getMainStack(): String {
        return Looper.getMainLooper().thread.stackTrace.joinToString("\n") { it.toString() }
    }
}
