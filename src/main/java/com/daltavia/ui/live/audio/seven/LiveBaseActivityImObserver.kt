/*
 * Watches the IM connection status for a live activity. Only NET_BROKEN is handled: it marks the
 * live as not initialised, stops it, shows the init error message and turns the loading layout
 * into a retry button.
 */
package com.daltavia.ui.live.audio.seven

import android.view.View
import android.widget.RelativeLayout
import com.daltavia.base.common.utils.ConnectivityUtils
import app.util5.LiveRoomHelper
import cn.iyidui.R
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.StatusCode
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.view.common.Loading
import me.daltavia.R.id

/**
 *  网络变化监听
 */
class LiveBaseActivityImObserver<T>(private val activity: LiveBaseActivity) : Observer<StatusCode?> {
    override fun onEvent(code: StatusCode?) {
        if (code == StatusCode.NET_BROKEN) {
            activity.liveInited = false
            activity.stopLive()
            val errorInitMsg: String = activity.getString(R.string.live_error_init)
            activity.showErrorLayoutMsg(errorInitMsg)
            val loadingLayout: RelativeLayout = activity.findViewById(id.layout_loading)
            // The click handler is passed 1000L and only acts through onNoDoubleClick.
            loadingLayout.setOnClickListener(object : NoDoubleClickListener(1000L) {
                override fun onNoDoubleClick(v: View?) {
                    // With no network the tap does nothing and the listener stays, so the user can
                    // tap again.
                    if (ConnectivityUtils.isNetworkAvailable(activity.context)) {
                        val loadingLayout: RelativeLayout = activity.findViewById(id.layout_loading)
                        // The listener is cleared before reconnecting, so further taps do nothing
                        // while the retry runs.
                        loadingLayout.setOnClickListener(null)
                        val progressBar: Loading = activity.findViewById(id.progressBar)
                        progressBar.visibility = View.VISIBLE
                        // IM login is started before startLive.
                        LiveRoomHelper.loginImDefault()
                        activity.startLive()
                    }
                }
            })
        }
    }
}
