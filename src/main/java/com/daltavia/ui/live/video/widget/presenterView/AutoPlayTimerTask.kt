/*
 * Advances a BoostCupidVerticalViewPager by one page each time a java.util.Timer runs this task,
 * or stops its playback once the view's context is no longer valid.
 */
package com.daltavia.ui.live.video.widget.presenterView

import com.daltavia.common.utils.ActivityUtils as ContextUtils
import java.lang.ref.WeakReference
import java.util.TimerTask

class AutoPlayTimerTask(viewPager: BoostCupidVerticalViewPager) : TimerTask() {

    /**
     * Held weakly so the scheduled task does not keep the pager alive; once the pager is
     * collected, run does nothing.
     */
    private val viewPagerRef: WeakReference<BoostCupidVerticalViewPager>? =
        WeakReference(viewPager)

    override fun run() {
        viewPagerRef?.get()?.let { viewPager -> viewPager.post { scrollToNextPage(viewPager) } }
    }

    private fun scrollToNextPage(viewPager: BoostCupidVerticalViewPager) {
        // An invalid context stops playback here and skips the page
        // change below.
        if (!ContextUtils.isContextValid(viewPager.context)) {
            viewPager.stopPlay()
            return
        }
        viewPager.currentItem = viewPager.currentItem + 1
    }
}
