/*
 * Fills in and shows a comment bubble when its animation starts, then asks the fragment to run a
 * hide animation on the same layout and text view with the value 3000.
 */
package com.daltavia.ui.live.audio.seven

import android.view.View
import android.view.animation.Animation
import android.widget.RelativeLayout
import android.widget.TextView
import com.daltavia.core.im.bean.MessageBean
import com.daltavia.model.live.custom.CustomMsg

/**
 * @describe 评论气泡View动画回调
 */
class BubbleAnimationListener(
    private val message: MessageBean<CustomMsg>?,
    private val textView: TextView,
    private val layout: RelativeLayout,
    private val fragment: SevensRoomFragment
) : Animation.AnimationListener {
    override fun onAnimationRepeat(animation: Animation) {}

    override fun onAnimationEnd(animation: Animation) {}

    override fun onAnimationStart(animation: Animation) {
        // The bubble text comes from the message's messageId, and a null message leaves the text
        // null.
        var content = message?.messageId
        val contentLength = content?.length ?: 0
        // Text longer than 18 characters is cut to its first 18, so a 25-character id shows only
        // characters 0 to 17.
        if (contentLength > 18) {
            content = content?.substring(0, 18)
        }
        this.textView.text = content
        this.layout.visibility = View.VISIBLE
        this.fragment.showHideAnimation(null, layout, textView, 3000)
    }
}
