package com.daltavia.ui.live.video.widget.presenterView

import com.daltavia.common.utils.ActivityUtils
import java.lang.ref.WeakReference
import java.util.TimerTask

/**
 * Turns a vertical pager to its next page on each run, on the pager's thread. The task cancels
 * itself once the pager is collected or its screen is gone.
 */
class AutoPlayTask(viewPager: VerticalViewPager) : TimerTask() {

    private val viewPagerRef = WeakReference(viewPager)

    override fun run() {
        val viewPager = viewPagerRef.get()
        if (viewPager == null) {
            cancel()
            return
        }
        viewPager.post {
            if (!ActivityUtils.isContextValid(viewPager.context)) {
                cancel()
            } else {
                viewPager.currentItem = viewPager.currentItem + 1
            }
        }
    }
}
