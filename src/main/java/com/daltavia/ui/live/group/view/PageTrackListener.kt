/*
 * Reports a page view to SensorsTracker under a fixed page name for tab positions 0, 1 and 2.
 * Other positions and fragment creation are ignored.
 */
package com.daltavia.ui.live.group.view

import androidx.fragment.app.Fragment
import app.analytics2.SensorsTracker
import com.daltavia.view.tablayout.TabLayoutManager

class PageTrackListener : TabLayoutManager.InitAndPageChangedListener {
    override fun initFragment(fragment: Fragment?, position: Int) {

    }

    override fun onPageSelected(position: Int) {
        // These are fixed indices, not the positions KTVSelectSongView looks up by title.
        when(position){
            0 -> SensorsTracker.instance.trackViewWithTitle("小队直播间" , "已点_点歌")
            1 -> SensorsTracker.instance.trackViewWithTitle("小队直播间" , "已点_唱过")
            2 -> SensorsTracker.instance.trackViewWithTitle("小队直播间" , "已点_已点")
        }
    }
}
