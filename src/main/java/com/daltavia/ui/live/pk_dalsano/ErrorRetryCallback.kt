package com.daltavia.ui.live.pk_dalsano

import android.view.View
import android.widget.RelativeLayout
import com.daltavia.view.common.Loading
import me.daltavia.R

internal class ErrorRetryCallback(
    private val fragment: PkLiveOperateFragment
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        // Channels are joined only after the IM login succeeds; on failure the spinner is hidden
        // and the retry listener that the tap removed is put back.
        if (success) {
            fragment.liveManager?.joinRoomChannels()
        } else {
            fragment.self?.findViewById<Loading>(R.id.progressBar)?.visibility =
                View.GONE
            fragment.self?.findViewById<RelativeLayout>(R.id.rl_load_layout)
                ?.setOnClickListener(ErrorRetryClickListener(fragment))
        }
    }
}
