/*
 * On a debounced tap of the load layout while the network is up, detaches the layout's click
 * handler, shows the spinner, starts a default IM login and asks the live video manager to refetch
 * the room info.
 */
package com.daltavia.ui.live.video

import android.view.View
import android.widget.RelativeLayout
import cn.iyidui.R.id as ViewIds
import com.daltavia.base.common.utils.ConnectivityUtils
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.view.common.Loading
import app.util5.LiveRoomHelper
import me.daltavia.R

class LayoutClickListener(
    private val fragment: PrivateVideoMatchingRoomFragment
) : NoDoubleClickListener(1000) {
    override fun onNoDoubleClick(view: View?) {
        // With no connection the tap is ignored and the handler stays attached, so the user can
        // tap again later.
        if (ConnectivityUtils.isNetworkConnected(fragment.mContext)) {
            fragment.self
                ?.findViewById<RelativeLayout>(R.id.add_root_layout)
                ?.findViewById<RelativeLayout>(ViewIds.rl_load_layout)
                ?.setOnClickListener(null)

            fragment.self
                ?.findViewById<RelativeLayout>(R.id.add_root_layout)
                ?.findViewById<Loading>(ViewIds.progressBar)
                ?.visibility = View.VISIBLE

            // The login is not awaited; the room fetch below starts right after it is launched.
            LiveRoomHelper.loginImDefault()

            // The refetch passes the room with true and reuses the source and title from the
            // current room state; a null manager means no request is made.
            fragment
                .liveVideoManager
                ?.fetchRoomInfo(
                    fragment.videoRoom,
                    true,
                    fragment.liveVideoManager?.roomState?.source,
                    fragment.liveVideoManager?.roomState?.title
                )
        }
    }
}
