/*
 * A bar inflated from view_follow_top_tip with a text and a close control, whose setters return
 * the view so calls can be chained. A tap on close hides the bar first and only then tells the
 * listener. createVerticalTranslateShowAnimation builds an offset animation sized by this bar's
 * height, measuring the bar if it has not been laid out yet.
 */
package com.daltavia.ui.message.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout
import android.widget.TextView
import me.daltavia.R

/**
 * A tip bar over a relation list, closed for good with its close button.
 */
class FollowTopTipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Optional; with no listener the close control still hides the bar.
     */
    private var listener: OnClickViewListener? = null

    interface OnClickViewListener {
        fun onClickClose()
    }

    init {
        // attachToRoot true puts the layout's views inside this view, which is why findViewById on
        // this view finds them below.
        LayoutInflater.from(context).inflate(R.layout.view_follow_top_tip, this, true)
        findViewById<View>(R.id.followTopTipClose).setOnClickListener {
            hideView()
            listener?.onClickClose()
        }
    }

    fun setContentText(text: String?): FollowTopTipView {
        findViewById<TextView>(R.id.followTopTipText).text = text
        return this
    }

    fun setOnClickViewListener(listener: OnClickViewListener?): FollowTopTipView {
        this.listener = listener
        return this
    }

    fun showView(): FollowTopTipView {
        visibility = View.VISIBLE
        return this
    }

    fun hideView(): FollowTopTipView {
        visibility = View.GONE
        return this
    }

    /**
     * Slides the view below down from where this tip now stands, over [duration] milliseconds.
     */
    fun createVerticalTranslateShowAnimation(duration: Long): Animation {
        // Before the first layout pass measuredHeight is 0, which would give an animation that
        // moves nothing; measuring with UNSPECIFIED specs gets the height the bar wants.
        if (measuredHeight == 0) {
            measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        }
        // With a measured height of 120 px the animation runs from a y offset of -120 to 0, ending
        // at the normal position.
        return TranslateAnimation(0f, 0f, -measuredHeight.toFloat(), 0f).apply {
            this.duration = duration
        }
    }
}
