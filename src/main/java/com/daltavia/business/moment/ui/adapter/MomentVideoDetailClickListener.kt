/*
 * On a click, reads the playback position and playing state from the detail player inside the
 * type's card view. It passes them to the type's listener, together with the moment and the row
 * position fixed at construction. A missing card view or player gives position 0 and not playing.
 * Null data does nothing.
 */
package com.daltavia.business.moment.ui.adapter

import android.view.View
import com.daltavia.business.moment.R
import com.daltavia.business.moment.view.MomentVideoView
import com.daltavia.interfaces.NoDoubleClickListener

class MomentVideoDetailClickListener(private val type: com.daltavia.business.moment.ui.adapter.MomentType, private val position: Int) : NoDoubleClickListener(1000) {

    override fun onNoDoubleClick(v: View?) {
        type.data?.let { moment ->
            val currentPosition = type.cardView?.findViewById<MomentVideoView>(R.id.detail_player)?.currentPositionWhenPlaying
                    ?: 0

            val isPlaying =
                    type.cardView?.findViewById<MomentVideoView>(R.id.detail_player)?.isInPlayingState
                            ?: false

            type.listener?.onVideoDetail(
                    moment,
                    position,
                    currentPosition,
                    isPlaying
            )
        }
    }
}
