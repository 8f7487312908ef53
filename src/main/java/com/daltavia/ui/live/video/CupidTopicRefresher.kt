/*
 * Takes a CupidTopic, finds the presenter operation view under the fragment's add_root_layout,
 * hands it the topic, and then asks that view's manager to show the topic.
 */
package com.daltavia.ui.live.video

import android.widget.RelativeLayout
import cn.iyidui.R
import com.daltavia.ui.live.video.bean.CupidTopic
import com.daltavia.ui.live.video.widget.presenterView.VideoPresenterOperationView
import me.daltavia.R as DaltaviaR

/**
 * Shows an updated cupid topic on the presenter operation view.
 */
class CupidTopicRefresher(
    private val fragment: PrivateVideoMatchingRoomFragment,
) : (CupidTopic) -> Unit {

    private fun refreshPresenterView(it: CupidTopic) {
        // The view is looked up again for each step. If the fragment's view or the presenter view
        // is absent, both steps are skipped.
        fragment.self?.findViewById<RelativeLayout>(DaltaviaR.id.add_root_layout)?.findViewById<VideoPresenterOperationView>(R.id.presenterOperateView)
            ?.refreshCupidTopic(it)
        fragment.self?.findViewById<RelativeLayout>(DaltaviaR.id.add_root_layout)?.findViewById<VideoPresenterOperationView>(R.id.presenterOperateView)
            ?.manager?.showCupidTopic()
    }

    override fun invoke(p1: CupidTopic) {
        refreshPresenterView(p1)
    }
}
