/*
 * Container that inflates a layout holding an SVGA view and plays an animation there while its
 * window is visible. setSvg stores the animation source with optional dynamic keys, values and
 * setup types, and makes the view visible. It does not start playback; that happens through play()
 * or a window visibility change. pause() stops the effect when the window or this view is not
 * visible.
 */
package com.daltavia.business.moment.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.daltavia.business.moment.R
import com.daltavia.core.uikit.view.UiKitSVGAImageView

class MomentLiveVideoSvgView : RelativeLayout {
    private var svg: String? = null
    /**
     * The three optional arrays are passed unchanged to showEffectTo on each play.
     */
    private var dynamicImageKeys: Array<String>? = null
    private var dynamicValues: Array<String>? = null
    private var setupTypes: IntArray? = null
    private var view: View? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        // With this as the root, inflate attaches the layout and returns this container, so view
        // refers to the container itself.
        view = View.inflate(context, R.layout.moment_live_video_svg_view, this)
    }

    private fun pause() {
        // Does nothing until setSvg has stored a source.
        if (svg != null && view != null) (view!!.findViewById<View>(R.id.svgView) as UiKitSVGAImageView).stopEffect()
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // Plays only when both the window and this view are visible and a source is set; in every
        // other case it pauses.
        if (visibility == View.VISIBLE && getVisibility() == View.VISIBLE && svg != null) play() else pause()
    }

    fun play() {
        if (svg == null || view == null) return
        // The SVGA view is looked up again on each call rather than cached.
        val svgView: UiKitSVGAImageView = view!!.findViewById<View>(R.id.svgView) as UiKitSVGAImageView
        svgView.setmLoops(0)
        svgView.showEffectTo(svg!!,
            dynamicImageKeys,
            dynamicValues,
            setupTypes, object : UiKitSVGAImageView.EffectCallback {
                override fun onSuccess(view: UiKitSVGAImageView) {
                }

                override fun onError() {
                }
            })
    }

    fun setSvg(svg: String) {
        setSvg(svg, null, null, null)
    }

    fun setSvg(svg: String, dynamicImageKeys: Array<String>?, dynamicValues: Array<String>?, setupTypes: IntArray?) {
        this.svg = svg
        this.dynamicImageKeys = dynamicImageKeys
        this.dynamicValues = dynamicValues
        this.setupTypes = setupTypes
        // Only changes visibility; playback waits for play() or the next window visibility change.
        view?.visibility = View.VISIBLE
    }
}
