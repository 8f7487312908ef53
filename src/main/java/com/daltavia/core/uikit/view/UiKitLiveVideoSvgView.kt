/*
 * Wraps an SVGA animation view in a layout and drives it from stored settings. setSvg only records
 * the animation source, its dynamic image data and whether the source is an assets path. Playback
 * starts either through play() or when the window becomes visible. pause() stops the effect, and
 * it runs whenever the window or this view is not visible.
 */
package com.daltavia.core.uikit.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.daltavia.core.uikit.databinding.UikitViewLiveVideoSvgBinding

/**
 * 自定义动画
 */
class UiKitLiveVideoSvgView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * Inflated and attached to this layout at construction; play() and pause() both do nothing if
     * it is null.
     */
    private var binding: UikitViewLiveVideoSvgBinding? =
        UikitViewLiveVideoSvgBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Stays null until setSvg is called, so visibility changes before then never start or stop
     * anything.
     */
    private var svg: String? = null
    private var dynamicImageKeys: Array<String>? = null
    private var dynamicValues: Array<String>? = null
    private var setupTypes: IntArray? = null

    //通过“assets:svga”相对路径shown;true
    // 通过绝对路径shown
    private var assetsName = true

    /**
     * Stops the effect only once an animation has been set, so an unconfigured view does not touch
     * the SVGA view.
     */
    private fun pause() {
        if (svg != null && binding != null)
            binding?.svgaView?.stopEffect()
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)

        // Playback needs the window visible, this view itself VISIBLE and a source set; a visible
        // window over a GONE view still pauses.
        when (visibility) {
            VISIBLE -> {
                if (getVisibility() == VISIBLE && svg != null) {
                    play()
                } else {
                    pause()
                }
            }
            else -> {
                pause()
            }
        }
    }

    /**
     * Reads the fields into locals so the null checks and the calls use the same values; the loop
     * count is reset to 0 on every play.
     */
    fun play() {
        val s = this.svg
        val b = this.binding
        if (s != null && b != null) {
            b.svgaView.setmLoops(0)
            // Assets sources go through showEffectTo with the dynamic keys, values and setup
            // types, while path sources ignore those arrays and pass nulls.
            if (assetsName) {
                b.svgaView.showEffectTo(
                    s,
                    dynamicImageKeys,
                    dynamicValues,
                    setupTypes,
                    object : UiKitSVGAImageView.EffectCallback {
                        override fun onError() {

                        }

                        override fun onSuccess(view: UiKitSVGAImageView) {

                        }
                    })
            } else {
                b.svgaView.showEffectWithPath(
                    s,
                    null,
                    null,
                    object : UiKitSVGAImageView.EffectCallback {
                        override fun onError() {

                        }

                        override fun onSuccess(view: UiKitSVGAImageView) {

                        }
                    })
            }
        }
    }

    /**
     * 动画播放   默认直播间
     * [assets] true svga资源从assets路径下加载（相对路径）
     */
    fun setSvg(svg: String, assets: Boolean = true) {
        setSvg(svg, null, null, null, assets)
    }

    /**
     * 支持动态数据 - 切换svg动画内容
     */
    fun setSvg(
        svg: String,
        dynamicImageKeys: Array<String>?,
        dynamicValues: Array<String>?,
        setupTypes: IntArray?,
        assetsName: Boolean = true
    ) {
        // Only stores state and makes the inflated root visible; nothing plays until play() or the
        // next window visibility change.
        this.svg = svg
        this.dynamicImageKeys = dynamicImageKeys
        this.dynamicValues = dynamicValues
        this.setupTypes = setupTypes
        binding?.root?.setVisibility(VISIBLE)
        this.assetsName = assetsName
    }

}
