package com.daltavia.ui.live.love_video

import android.view.View
import android.widget.RelativeLayout
import com.daltavia.view.common.Loading
import me.daltavia.R

internal class ErrorRetryFunction1(private val fragment: MelveRenFragment) : (Boolean) -> Unit {
    override fun invoke(isLoginIMSuccessFully: Boolean) {
        // Join the channel only after IM login succeeds; on failure just hide the spinner so the
        // error view shows again.
        if (isLoginIMSuccessFully) {
            fragment.melveRenManager?.joinChannel()
        } else {
            fragment.self?.findViewById<RelativeLayout>(R.id.add_root_layout)
                ?.findViewById<Loading>(cn.iyidui.R.id.progressBar)
                ?.visibility = View.GONE
        }
    }
}
