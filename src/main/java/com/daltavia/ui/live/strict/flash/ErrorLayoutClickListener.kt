package com.daltavia.ui.live.strict.flash

import android.view.View
import android.widget.RelativeLayout
import cn.iyidui.R
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.view.common.Loading
import me.daltavia.R.id

class ErrorLayoutClickListener(private val fragment: StrictVideoFlashFragment) : NoDoubleClickListener(1000L) {
    override fun onNoDoubleClick(v: View) {
        // Detaches the retry listener so further taps cannot stack login attempts while one is in
        // flight.
        fragment.self?.findViewById<RelativeLayout>(id.add_root_layout)?.findViewById<RelativeLayout>(R.id.rl_load_layout)?.setOnClickListener(null)
        val loading = fragment.self?.findViewById<RelativeLayout>(id.add_root_layout)?.findViewById<Loading>(R.id.progressBar)
        loading?.visibility = View.VISIBLE
        // Joining the channel only makes sense once IM login succeeds; on failure the spinner is
        // hidden and this listener is attached again for another retry.
        fragment.mIMPresenter?.loginIm { flag ->
            if (flag) {
                fragment.melveRenManager?.joinChannel()
            } else {
                fragment.self?.findViewById<RelativeLayout>(id.add_root_layout)?.findViewById<Loading>(R.id.progressBar)?.visibility = View.GONE
                fragment.self?.findViewById<RelativeLayout>(id.add_root_layout)?.findViewById<RelativeLayout>(R.id.rl_load_layout)?.setOnClickListener(this)
            }
        }

    }
}
