/*
 * On each timer run, posts a one-page advance to a BoostPrizeHistoryVerticalViewPager, or stops
 * its playback instead when isActivityAlive reports that the view's context is gone.
 */
package com.daltavia.ui.live.video.widget.presenterView

import com.daltavia.common.utils.ActivityUtils
import java.util.TimerTask

class BoostPrizeHistoryTimerTask(private val viewPager: BoostPrizeHistoryVerticalViewPager) :
    TimerTask() {

    override fun run() {
        viewPager.post { scrollToNextPage() }
    }

    private fun scrollToNextPage() {
        if (!ActivityUtils.isActivityAlive(viewPager.context)) {
            viewPager.stopPlay()
            return
        }
        viewPager.currentItem = viewPager.currentItem + 1
    }
}
