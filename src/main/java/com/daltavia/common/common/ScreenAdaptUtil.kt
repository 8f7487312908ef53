package com.daltavia.common.common

import android.app.Activity
import android.content.res.Resources

/**
 * Screen adaptation: puts the system's own density back into an activity's display metrics.
 */
object ScreenAdaptUtil {

    @JvmStatic
    fun restoreDensity(activity: Activity) {
        val system = Resources.getSystem().displayMetrics
        activity.resources.displayMetrics.apply {
            density = system.density
            scaledDensity = system.scaledDensity
            densityDpi = system.densityDpi
        }
    }
}
