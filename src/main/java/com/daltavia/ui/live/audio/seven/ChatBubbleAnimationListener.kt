/*
 * Chains chat bubbles. When a bubble's animation ends, this listener clears and hides the bubble,
 * then asks the fragment to show the given message in the same layout and text view.
 */
package com.daltavia.ui.live.audio.seven

import android.view.View
import android.view.animation.Animation
import android.widget.RelativeLayout
import android.widget.TextView
import com.daltavia.core.im.bean.MessageBean
import com.daltavia.model.live.custom.CustomMsg

class ChatBubbleAnimationListener(
    private val textView: TextView,
    private val layout: RelativeLayout,
    private val message: MessageBean<CustomMsg>?,
    private val fragment: SevensRoomFragment,
) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation) = Unit

    override fun onAnimationEnd(animation: Animation) {
        // Text and visibility are reset before showChatBubble so the bubble starts empty and
        // hidden; a null message leaves it that way.
        textView.text = ""
        layout.visibility = View.GONE
        message?.let {
            fragment.showChatBubble(it, layout, textView)
        }
    }

    override fun onAnimationRepeat(animation: Animation) = Unit
}
