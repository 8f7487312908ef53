/*
 * A mic item that plays a one-shot speaking SVGA animation on demand. The layout is inflated in
 * either constructor, so children are available right after construction. Both methods ignore a
 * blank path and skip a call while an animation is still running, so a burst of speaking events
 * does not restart it. They differ only in how the effect is located: showEffect takes an effect
 * name, while showEffectWithPath takes a file path and passes no callback.
 */
package com.daltavia.ui.live.video.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import cn.iyidui.R
import kotlinx.android.synthetic.main.view_audio_mic_item.view.*

class AudioMicItemView : RelativeLayout {
        private val TAG = AudioMicItemView::class.java.simpleName

    // Root of the inflated layout; the synthetic svga_speaking lookups go through it, and each one
    // is null-safe.
    var mView: View? = null

        constructor(context: Context) : super(context){
          if (mView == null) {
           mView = inflate(context, R.layout.view_audio_mic_item, this)
            }
        }

        constructor(context: Context, attrs: AttributeSet) : super(context, attrs){
          if (mView == null) {
            mView = inflate(context, R.layout.view_audio_mic_item, this)
            }
        }

        fun showSpeakEffect(path: String? = null) {
          if (!path.isNullOrBlank()) {
               // A null view counts as not animating, so the effect call is attempted; with a null
               // mView, every later step is a no-op.
               val isLoading = mView?.svga_speaking?.isAnimating ?: false
                if (!isLoading) {
                 mView?.svga_speaking?.stopEffect()
                  mView?.svga_speaking?.mLoops = 1
                  mView?.svga_speaking?.visibility = View.VISIBLE
                  mView?.svga_speaking?.showEffect(path)
                }
            }
        }

        fun showSpeakEffectWithPath(path: String? = null) {
          if (!path.isNullOrBlank()) {
                val isLoading = mView?.svga_speaking?.isAnimating ?: false
                if (!isLoading) {
                  mView?.svga_speaking?.stopEffect()
                  mView?.svga_speaking?.mLoops = 1
                  mView?.svga_speaking?.visibility = View.VISIBLE
                  mView?.svga_speaking?.showEffectWithPath(path, null)
                }
            }
        }
}
