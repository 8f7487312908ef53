/*
 * Click listener, kept from repeating within the given interval by NoDoubleClickListener, that
 * finds detail_player in the item view and passes it with the moment to gotoVideoFullScreen.
 */
package com.daltavia.ui.moment.view

import android.view.View
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.ui.base.view.SampleCoverVideo
import com.daltavia.ui.moment.bean.Moment
import me.daltavia.R

class MomentItemViewVideoClickListenerAlt(
        private val momentItemView: MomentItemView,
        private val moment: Moment, interval: Long?
) : NoDoubleClickListener(interval) {

    override fun onNoDoubleClick(v: View?) {
        // The !! requires the item view's view to be set when a click arrives.
        val detailPlayer = momentItemView.view!!.findViewById<SampleCoverVideo>(R.id.detail_player)
        momentItemView.gotoVideoFullScreen(detailPlayer, moment)
    }
}
