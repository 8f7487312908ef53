/*
 * Receives the outcome of an IM login started by the room fragment. A successful login joins the
 * live video manager's room channels, while a failure code or an exception hides the progress
 * spinner in the root layout. onError only defers to the interface's default.
 */
package com.daltavia.ui.live.video

import android.view.View
import android.widget.RelativeLayout
import app.callback.Callback
import cn.iyidui.R.id as ViewIds
import com.daltavia.core.im.bean.ImLoginBean
import com.daltavia.view.common.Loading
import me.daltavia.R

class ImLoginCallback(
    private val fragment: PrivateVideoMatchingRoomFragment
) : Callback<ImLoginBean> {
    override fun onSuccess(param: ImLoginBean) {
        // Nothing happens if the fragment has no live video manager.
        fragment
            .liveVideoManager
            ?.joinRoomChannels()
    }

    override fun onError() {
        super.onError()
    }

    /**
     * The failure code is not inspected; every failure just hides the spinner.
     */
    override fun onFailed(i: Int) {
        fragment.self
            ?.findViewById<RelativeLayout>(R.id.add_root_layout)
            ?.findViewById<Loading>(ViewIds.progressBar)
            ?.visibility = View.GONE
    }

    override fun onException(e: Throwable?) {
        fragment.self
            ?.findViewById<RelativeLayout>(R.id.add_root_layout)
            ?.findViewById<Loading>(ViewIds.progressBar)
            ?.visibility = View.GONE
    }
}
