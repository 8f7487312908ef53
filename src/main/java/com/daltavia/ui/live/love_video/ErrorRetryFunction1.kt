package com.daltavia.ui.live.love_video

import android.view.View
import android.widget.RelativeLayout
import com.daltavia.view.common.Loading
import me.daltavia.R

internal class ErrorRetryFunction1(private val fragment: MelveRenFragment) : (Boolean) -> Unit {
    override fun invoke(isLoginIMSuccessFully: Boolean) {
        // Join the channel only after IM login succeeds; on failure hide the spinner so the error
        // view shows again, and put its retry tap back.
        if (isLoginIMSuccessFully) {
            fragment.melveRenManager?.joinChannel()
        } else {
            fragment.self?.findViewById<RelativeLayout>(R.id.add_root_layout)
                ?.findViewById<Loading>(cn.iyidui.R.id.progressBar)
                ?.visibility = View.GONE
            fragment.self?.findViewById<RelativeLayout>(R.id.add_root_layout)
                ?.findViewById<RelativeLayout>(cn.iyidui.R.id.rl_load_layout)
                ?.setOnClickListener(ErrorMsgClickListener(fragment))
        }
    }
}
