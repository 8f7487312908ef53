/*
 * Timer task that, on each run, posts a one-page advance to a DayOrWeekListVerticalViewPager, or
 * stops its playback once isActivityAlive fails for the view's context.
 */
package com.daltavia.ui.live.video.widget.presenterView

import com.daltavia.common.utils.ActivityUtils
import java.util.TimerTask

class DayOrWeekListTimerTask(private val viewPager: DayOrWeekListVerticalViewPager) : TimerTask() {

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
