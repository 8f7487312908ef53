/*
 * Full screen button listener, kept from repeating within the given interval by
 * NoDoubleClickListener, that logs the tap and then passes detail_player and the moment to
 * gotoVideoFullScreen.
 */
package com.daltavia.ui.moment.view

import android.view.View
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.ui.base.view.SampleCoverVideo
import com.daltavia.ui.moment.bean.Moment
import com.daltavia.utils.LogUtils
import me.daltavia.R

class MomentItemViewVideoFullScreenClickListener(
        private val momentItemView: MomentItemView,
        private val moment: Moment, interval: Long?
) : NoDoubleClickListener(interval) {

    override fun onNoDoubleClick(v: View?) {
        LogUtils.d(momentItemView.TAG, "setContentVideo :: OnClickListener -> onClick :: on click full screen button!")
        // The !! requires the item view's view to be set when a click arrives.
        val detailPlayer = momentItemView.view!!.findViewById<SampleCoverVideo>(R.id.detail_player)
        momentItemView.gotoVideoFullScreen(detailPlayer, moment)
    }
}
