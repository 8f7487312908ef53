/*
 * Handles a retry tap on the room's load layout, debounced with an interval of 1000: it detaches
 * the layout's click handler, shows the progress spinner, then starts an IM login whose callback
 * joins the room channels.
 */
package com.daltavia.ui.live.video

import android.view.View
import android.widget.RelativeLayout
import cn.iyidui.R.id as ViewIds
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.view.common.Loading
import app.util5.LiveRoomHelper
import me.daltavia.R

class ErrorLayoutClickListener(
    private val fragment: PrivateVideoMatchingRoomFragment
) : NoDoubleClickListener(1000) {
    override fun onNoDoubleClick(view: View?) {
        // Removing the handler before the login starts keeps further taps from launching a second
        // login while one is pending.
        fragment.self
            ?.findViewById<RelativeLayout>(R.id.add_root_layout)
            ?.findViewById<RelativeLayout>(ViewIds.rl_load_layout)
            ?.setOnClickListener(null)

        fragment
            .self
            ?.findViewById<RelativeLayout>(R.id.add_root_layout)
            ?.findViewById<Loading>(ViewIds.progressBar)
            ?.visibility = View.VISIBLE

        // Any failed or thrown login result hides the spinner again in ImLoginCallback.
        LiveRoomHelper.loginImWithCallback(false, ImLoginCallback(fragment))
    }
}
