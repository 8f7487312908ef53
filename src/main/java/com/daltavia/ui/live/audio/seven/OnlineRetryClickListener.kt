/*
 * Retry handler for the loading layout after a network break. With a context and an available
 * network, it detaches itself, shows the progress bar, logs into IM and restarts live.
 */
package com.daltavia.ui.live.audio.seven

import android.view.View
import android.widget.RelativeLayout
import app.util5.LiveRoomHelper
import com.daltavia.base.common.utils.ConnectivityUtils
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.view.common.Loading
import me.daltavia.R

/**
 * @describe 断网重新加入房间
 */
class OnlineRetryClickListener(private val fragment: SevensRoomFragment) : NoDoubleClickListener(1000) {
    override fun onNoDoubleClick(v: View?) {
        // Without a context or a network the click is ignored and the listener stays attached, so
        // the user can tap again.
        if (fragment.context == null || !ConnectivityUtils.isNetworkAvailable(fragment.context)) {
            return
        }
        fragment.mSelf?.findViewById<RelativeLayout>(R.id.layout_loading)?.setOnClickListener(null)
        fragment.mSelf?.findViewById<Loading>(R.id.progressBar)?.visibility = View.VISIBLE
        LiveRoomHelper.loginImDefault()
        fragment.startLive()
    }
}
