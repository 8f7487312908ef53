/*
 * Hosts an inflated UiKitSVGAImageView and plays a stored SVGA source in it while shown. setSvg
 * only records the source and makes the view visible; playback starts from play() or from a window
 * visibility change.
 */
package com.daltavia.core.uikit.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.daltavia.core.uikit.R

class UiKitSvgView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): RelativeLayout(context, attrs, defStyleAttr) {

    private var view: View? = null
    private var svg: String? = null

    init {
        view = View.inflate(context, R.layout.uikit_view_svg, this)
    }

    fun setSvg(svg: String) {
        this.svg = svg
        view?.visibility = View.VISIBLE
    }

    private fun pause() {
        if (svg != null && view != null)
            view!!.findViewById<UiKitSVGAImageView>(R.id.svgView).stopEffect()
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // Plays only when the window and this view are both visible and a source is set; any other
        // combination stops the effect, which does nothing before setSvg.
        if (visibility == View.VISIBLE && getVisibility() == View.VISIBLE && svg != null) {
            play()
        } else {
            pause()
        }
    }

    fun play() {
        if (svg == null || view == null)
            return
        view!!.findViewById<UiKitSVGAImageView>(R.id.svgView).setmLoops(0)
        view!!.findViewById<UiKitSVGAImageView>(R.id.svgView).showEffect(svg!!, SvgCallbackAdapter())
    }
}
