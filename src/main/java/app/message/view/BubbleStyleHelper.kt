/*
 * Applies a chat bubble's look by setting the given drawable as the view's background and the
 * given color on the text.
 */
package app.message.view

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView

/**
 * 聊天气泡的装扮：背景和文字颜色
 */
object BubbleStyleHelper {

    @JvmStatic
    fun setBubbleBackground(view: View, background: Drawable) {
        view.background = background
    }

    @JvmStatic
    fun setBubbleTextColor(textView: TextView, color: Int) {
        textView.setTextColor(color)
    }
}
