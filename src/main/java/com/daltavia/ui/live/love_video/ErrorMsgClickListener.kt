package com.daltavia.ui.live.love_video

import android.view.View
import android.widget.RelativeLayout
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.view.common.Loading
import me.daltavia.R

/**
 * Shows loading, then retries IM login; ErrorRetryFunction1 either joins the channel or hides the
 * spinner and puts this listener back.
 */
internal class ErrorMsgClickListener(private val fragment: MelveRenFragment) : NoDoubleClickListener(1000L) {
    override fun onNoDoubleClick(v: View?) {
        // The listener is put back only when the login fails, so a second tap cannot start
        // another login while this one runs.
        fragment.self?.findViewById<RelativeLayout>(R.id.add_root_layout)
            ?.findViewById<RelativeLayout>(cn.iyidui.R.id.rl_load_layout)
            ?.setOnClickListener(null)
        fragment.self?.findViewById<RelativeLayout>(R.id.add_root_layout)
            ?.findViewById<Loading>(cn.iyidui.R.id.progressBar)
            ?.visibility = View.VISIBLE
        fragment.mIMPresenter?.doLiveLogin(ErrorRetryFunction1(fragment))
    }
}
