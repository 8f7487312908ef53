/*
 * Video player view that keeps SampleCoverVideo's behaviour but inflates its own layout,
 * live_video_layout_cover, through the getLayoutId override; each constructor only forwards to the
 * matching parent constructor.
 */
package com.daltavia.ui.me.view

import android.content.Context
import android.util.AttributeSet
import com.daltavia.ui.base.view.SampleCoverVideo
import me.daltavia.R

class LiveVideoPlayer : SampleCoverVideo {
    constructor(context: Context?) : super(context)

    constructor(context: Context?, fullFlag: Boolean?) : super(context, fullFlag)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    override fun getLayoutId(): Int = R.layout.live_video_layout_cover
}
