/*
 * Inflates small_team_effect into itself from either constructor and returns its two
 * SyriVelCustomSVGAView children, frameSvgaImageView and normalSVGAImageView, through a fresh id
 * lookup on each call.
 */
package com.daltavia.ui.live.group.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import cn.iyidui.R
import me.daltavia.R.id as ViewId

class SyriVelEffectGiftView : FrameLayout {

    constructor(context: Context) : super(context) {
        inflate(getContext(), R.layout.small_team_effect, this)
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.small_team_effect, this)
    }

    fun frameSvgaView() = findViewById<SyriVelCustomSVGAView>(ViewId.frameSvgaImageView)

    fun normalSvgaView() = findViewById<SyriVelCustomSVGAView>(ViewId.normalSVGAImageView)

}
