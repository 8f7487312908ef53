/*
 * Hides the KTV volume panel when a slide animation ends, unless volumeState is 0; start events
 * are ignored.
 */
package com.daltavia.ui.live.video.ktv.view

import android.view.View
import android.widget.RelativeLayout
import me.daltavia.R

class VolumeStateListener( private val volumeState: Int, private val lyricView: KTVLyricView):
    KTVLyricView.OnAnimationEndListener {
    override fun onAnimationEvent(event: Int) {
        if (event == KTVLyricView.OnAnimationEndListener.endEvent) {
            // 滑动动画结束后隐藏控件
            if (volumeState != 0) {
                // Requires the lyric view to have its view, because a null view throws here.
                lyricView.view!!.findViewById<RelativeLayout>(R.id.rl_group_ktv_volume).visibility = View.GONE
            }
        }
    }

}
