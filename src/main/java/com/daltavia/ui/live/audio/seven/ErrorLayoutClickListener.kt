/*
 * Retries entry after an error by logging in to IM again. A LiveLoginCallback then either starts
 * the live room or hides the progress bar.
 */
package com.daltavia.ui.live.audio.seven

import android.view.View
import android.widget.RelativeLayout
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.view.common.Loading
import me.daltavia.R
import app.util5.LiveRoomHelper

class ErrorLayoutClickListener(private val fragment: SevensRoomFragment) :
    NoDoubleClickListener(1000L) {

    override fun onNoDoubleClick(v: View?) {
        // Clears any click listener on layout_loading and shows the progress bar before login
        // starts, so the loading state stays visible until LiveLoginCallback hides it or startLive
        // runs.
        fragment.mSelf?.findViewById<RelativeLayout>(R.id.layout_loading)?.setOnClickListener(null)
        fragment.mSelf?.findViewById<Loading>(R.id.progressBar)?.visibility = View.VISIBLE
        LiveRoomHelper.loginImWithCallback(true, LiveLoginCallback(fragment))
    }
}
