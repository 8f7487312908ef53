/*
 * Handles a retry tap on the load layout. With a network, it removes further taps, shows the
 * spinner, starts IM login and refetches room info; without one, it does nothing.
 */
package com.daltavia.ui.live.love_video

import android.view.View
import android.widget.RelativeLayout
import com.daltavia.base.common.utils.ConnectivityUtils
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.view.common.Loading
import me.daltavia.R

internal class MelveRenFragmentLayoutListener(private val fragment: MelveRenFragment) :
    NoDoubleClickListener(1000L) {

    override fun onNoDoubleClick(v: View?) {
        // Returning here leaves the click listener attached, so the user can tap again once
        // online.
        if (!ConnectivityUtils.isNetworkAvailable(fragment.mContext)) {
            return
        }

        fragment.self
            ?.findViewById<RelativeLayout>(R.id.add_root_layout)
            ?.findViewById<RelativeLayout>(cn.iyidui.R.id.rl_load_layout)
            ?.setOnClickListener(null)

        fragment.self
            ?.findViewById<RelativeLayout>(R.id.add_root_layout)
            ?.findViewById<Loading>(cn.iyidui.R.id.progressBar)
            ?.visibility = View.VISIBLE

        fragment.mIMPresenter?.doLiveLogin()
        fragment.apply {
            // The room may be null and is passed as it is; the fetch starts alongside login, not
            // after it.
            melveRenManager?.roomState?.videoRoom.apply {
                melveRenManager?.fetchRoomInfo(this, true)
            }
        }
    }
}
