package com.daltavia.ui.live.pk_dalsano

import android.view.View
import com.daltavia.view.common.Loading
import me.daltavia.R

internal class ErrorRetryCallback(
    private val fragment: PkLiveOperateFragment
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        // Channels are joined only after the IM login succeeds; on failure only the spinner is
        // hidden.
        if (success) {
            fragment.liveManager?.joinRoomChannels()
        } else {
            fragment.self?.findViewById<Loading>(R.id.progressBar)?.visibility =
                View.GONE
        }
    }
}
