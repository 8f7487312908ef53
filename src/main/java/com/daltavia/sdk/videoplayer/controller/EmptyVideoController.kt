package com.daltavia.sdk.videoplayer.controller

import android.content.Context
import android.util.AttributeSet

class EmptyVideoController : BaseVideoController {
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Zero makes initView skip inflation, leaving only the black background and any added
     * components.
     */
    override val layoutId: Int
        get() = 0
}
