/*
 * Plays an SVGA animation from a string set with setSvg, which can be an asset name, a network URL
 * or a file path. setSvg only stores the string and two flags, and play reads them to choose how
 * the inflated svgView loads it. Playback starts and stops with window visibility, so setSvg must
 * run first; while svg is null, play and pause do nothing.
 */
package com.daltavia.view.common

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import cn.iyidui.R
import com.daltavia.ui.base.view.CustomSVGAImageView
import kotlinx.android.synthetic.main.daltavia_live_video_svg_view.view.*
import java.net.URL

class LiveVideoSvgView : RelativeLayout {
    private var view: View? = null
    private var svg: String? = null
    private var isNetPath = false
    /**
     * Defaults to true and is checked before isNetPath, so a network URL only loads when the
     * caller passes isAssetsName = false.
     */
    private var isAssetsName = true

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        init()
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) :
            super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        view = View.inflate(context, R.layout.daltavia_live_video_svg_view, this)
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // Both checks must pass: if the window is visible but this view is GONE, the else branch
        // pauses instead.
        if (visibility == View.VISIBLE && getVisibility() == View.VISIBLE && svg != null) {
            play()
        } else {
            pause()
        }
    }

    fun pause() {
        if (svg != null) {
            view?.let {
                it.svgView.stopEffect()
            }
        }
    }

    /**
     * The callback only runs when a network load fails; the asset and path branches ignore it.
     */
    fun play(callback: (() -> Unit)? = null) {
        if (svg != null) {
            view?.apply {
                // Sets a loop count of 0 on svgView before every start, whichever source is used.
                svgView.setmLoops(0)
                if (isAssetsName) {
                    svgView.showEffect(svg!!, object : CustomSVGAImageView.SvgaCallback {
                        override fun onSuccess(view: CustomSVGAImageView?) {
                        }

                        override fun onError() {
                        }
                    })
                } else if (isNetPath) {
                    // URL(svg) throws MalformedURLException for a string with no known protocol,
                    // before any callback can run.
                    svgView.showEffect(URL(svg), object : CustomSVGAImageView.SvgaCallback {
                        override fun onSuccess(view: CustomSVGAImageView?) {
                        }

                        override fun onError() {
                            callback?.invoke()
                        }
                    })
                } else {
                    // Reached when both flags are false, so the string is passed on as a path.
                    svgView.showEffectWithPath(
                        svg!!,
                        null,
                        null,
                        object : CustomSVGAImageView.SvgaCallback {
                            override fun onSuccess(view: CustomSVGAImageView?) {
                            }

                            override fun onError() {
                            }
                        })
                }
            }
        }
    }

    /**
     * Leaves isNetPath at its earlier value, so a network flag set by the other overload stays in
     * force.
     */
    fun setSvg(svg: String?, isAssetsName: Boolean = true) {
        this.isAssetsName = isAssetsName
        this.svg = svg
        // Only shows the view; playback waits for play() or the next window visibility change.
        view?.visibility = View.VISIBLE
    }

    fun setSvg(svg: String?, isAssetsName: Boolean = true, isNetPath: Boolean = false) {
        this.isAssetsName = isAssetsName
        this.isNetPath = isNetPath
        this.svg = svg
        view?.visibility = View.VISIBLE
    }
}
