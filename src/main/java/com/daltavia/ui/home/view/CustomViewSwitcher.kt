/*
 * A ViewSwitcher that cycles through an array of image resources, flipping between two children
 * built from one item layout. Each call to nextSwitcherImage writes the next image into the hidden
 * child and then shows it. Animations can be set directly, or built by the default setters as
 * vertical slides one layout height long. The default setters read layoutParams, so they must run
 * after the view has layout params.
 */
package com.daltavia.ui.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.ViewSwitcher
import cn.iyidui.R
import me.daltavia.R.id

@Suppress("unused")
class CustomViewSwitcher : ViewSwitcher {

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    /**
     * Counts switches made so far; it is only ever used modulo the length of the array passed in.
     */
    private var currentIndex = 0

    private fun init(context: Context) {
        // ViewSwitcher calls this factory to create its two children, so both come from the same
        // item layout.
        setFactory {
            View.inflate(context, R.layout.item_view_switch, null)
        }
    }

    fun nextSwitcherImage(resourceArray: Array<Int>?) {
        if (resourceArray.isNullOrEmpty()) return
        // The index wraps round the array: with three resources, the fourth call shows index 0
        // again.
        val currentResource = resourceArray[currentIndex % resourceArray.size]
        val nextView = nextView
        // The hidden child is filled before showNext, so the image is already in place when it
        // slides in.
        nextView?.findViewById<ImageView>(me.daltavia.R.id.image_view)?.setImageResource(currentResource)
        showNext()
        currentIndex++
    }

    fun setAnimIn(animation: Animation?) {
        inAnimation = animation
    }

    fun setAnimOut(animation: Animation?) {
        outAnimation = animation
    }

    fun setDefaultAnimIn(duration: Long = 400) {
        // Slides in from one full layout height above down to rest; fillAfter keeps the view at
        // its final position.
        val inAnim = TranslateAnimation(0f, 0f, -layoutParams.height * 1.0f, 0f).apply {
            fillAfter = true
            this.duration = duration
        }
        inAnimation = inAnim
    }

    fun setDefaultAnimOut(duration: Long = 400) {
        // Slides out from rest down by one layout height.
        val inAnim = TranslateAnimation(0f, 0f, 0f, layoutParams.height * 1.0f).apply {
            fillAfter = true
            this.duration = duration
        }
        outAnimation = inAnim
    }
}
