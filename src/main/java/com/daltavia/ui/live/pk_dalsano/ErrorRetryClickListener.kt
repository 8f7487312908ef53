/*
 * Handles a tap on the load-failure layout by retrying the IM login with the spinner showing.
 * ErrorRetryCallback then either joins the room channels or hides the spinner and puts back a new
 * copy of this listener.
 */
package com.daltavia.ui.live.pk_dalsano

import android.view.View
import android.widget.RelativeLayout
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.view.common.Loading
import me.daltavia.R

internal class ErrorRetryClickListener(
    private val fragment: PkLiveOperateFragment
) : NoDoubleClickListener(1000L) {
    override fun onNoDoubleClick(v: View?) {
        // The handler is removed first, so further taps do nothing while the login is still
        // pending.
        fragment.self?.findViewById<RelativeLayout>(R.id.rl_load_layout)
            ?.setOnClickListener(null)
        fragment.self?.findViewById<Loading>(R.id.progressBar)?.visibility = View.VISIBLE
        fragment.mIMPresenter?.loginIm(ErrorRetryCallback(fragment))
    }
}
