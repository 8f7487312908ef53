package com.daltavia.common.utils

import android.app.Activity

/**
 * The screen's width in pixels, read once from the first page that is shown; 0 until then.
 */
object ScreenDensity {

    @JvmField
    var screenWidth: Int = 0

    @JvmStatic
    fun init(activity: Activity?) {
        val metrics = activity?.resources?.displayMetrics ?: return
        screenWidth = metrics.widthPixels
    }
}
