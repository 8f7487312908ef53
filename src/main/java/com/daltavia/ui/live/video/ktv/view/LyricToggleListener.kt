/*
 * Flips the lyric view's full-lyric flag on a tap debounced to 500 ms, then updates the lyric
 * button and redraws the lyric.
 */
package com.daltavia.ui.live.video.ktv.view

import android.view.View
import com.daltavia.interfaces.NoDoubleClickListener

class LyricToggleListener(private val lyricView: KTVLyricView):NoDoubleClickListener(500L) {

    override fun onNoDoubleClick(v: View?) {
        lyricView.currIsFullLyric = !lyricView.currIsFullLyric
        lyricView.notifyLyricButtonOfTypeChanged(true)
        lyricView.showLyric()
    }
}
