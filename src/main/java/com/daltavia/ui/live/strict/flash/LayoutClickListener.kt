/*
 * Retry handler for the load layout that ignores repeat taps within 1000 ms. When the network is
 * connected, it detaches itself, shows the progress spinner, and restarts IM login and the room
 * fetch.
 */
package com.daltavia.ui.live.strict.flash

import android.view.View
import android.widget.RelativeLayout
import cn.iyidui.R
import com.daltavia.base.common.utils.ConnectivityUtils
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.view.common.Loading
import me.daltavia.R.id

class LayoutClickListener(private val fragment: StrictVideoFlashFragment) : NoDoubleClickListener(1000L) {
    override fun onNoDoubleClick(v: View) {
        // With no connection, the tap does nothing, so the listener stays attached and the spinner
        // is left as it was.
        if (ConnectivityUtils.isNetworkConnected(fragment.mContext)) {
            // Clearing the listener blocks further taps while this retry runs; this method never
            // attaches it again.
            fragment.self?.findViewById<RelativeLayout>(id.add_root_layout)?.findViewById<RelativeLayout>(R.id.rl_load_layout)?.setOnClickListener(null)
            fragment.self?.findViewById<RelativeLayout>(id.add_root_layout)?.findViewById<Loading>(R.id.progressBar)?.visibility = View.VISIBLE
            // Logs in to IM again and refetches the current video room, passing true.
            fragment.mIMPresenter?.loginIm()
            fragment.melveRenManager?.fetchRoomInfo(fragment.melveRenManager?.roomModel?.getVideoRoom(), true)
        }
    }
}
