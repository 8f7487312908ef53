/*
 * Sets the contract for lyric views: subclasses take lyrics data, track a progress time and clear
 * state.
 */
package com.daltavia.ui.live.group.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.daltavia.ui.live.base.model.LyricsInfo

abstract class BaseLyricView :View{

    constructor(context: Context): super(context)

    /**
     * Mirrors View's constructors, so subclasses can be inflated from layout XML.
     */
    constructor(context: Context, attributes: AttributeSet?): super(context, attributes)

    constructor(context: Context, attributes: AttributeSet?, defStyleAttr: Int) : super(context, attributes, defStyleAttr)

    abstract fun setProgressTime(progressTime:Int)

    abstract fun clean()

    abstract fun setLyricsInfo(info:LyricsInfo?)
}
