/*
 * Reacts to the result of the IM login started by ErrorLayoutClickListener: success starts the
 * live room, while exceptions and failures hide the progress bar.
 */
package com.daltavia.ui.live.audio.seven

import android.view.View
import app.callback.Callback
import com.daltavia.core.im.bean.ImLoginBean
import com.daltavia.view.common.Loading
import me.daltavia.R

class LiveLoginCallback(private val fragment: SevensRoomFragment) :
    Callback<ImLoginBean> {

    override fun onSuccess(loginBean: ImLoginBean) {
        fragment.startLive()
    }

    override fun onError() {
        // Only the base behaviour runs here, so the progress bar is not hidden on this path.
        super.onError()
    }

    override fun onException(e: Throwable?) {
        fragment.mSelf?.findViewById<Loading>(R.id.progressBar)?.visibility = View.GONE
    }

    override fun onFailed(code: Int) {
        fragment.mSelf?.findViewById<Loading>(R.id.progressBar)?.visibility = View.GONE
    }
}
