/*
 * A LinearLayout inflates a layout with a root, an icon and a text view and switches it between a
 * follow style and a send-message style. Optional XML attributes can override the root background,
 * icon and text at construction. setChatStyle and setLikeStyle replace the background, text and
 * text colour and record the result in type.
 */
package com.daltavia.business.moment.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.daltavia.business.moment.R

class MomentLikeButton : LinearLayout {
    private val TAG = MomentLikeButton::class.java.simpleName
    private var view: View? = null
    /**
     * Starts as TYPE_LIKE and changes only through setChatStyle or setLikeStyle, so XML attributes
     * never alter it; callers can read it to tell which style is shown.
     */
    var type = TYPE_LIKE
        private set

    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(attrs, defStyle)
    }

    /**
     * Each of the three attributes is applied only when present, so missing ones keep the layout's
     * defaults; the typed array is recycled once all three are read.
     */
    private fun init(attrs: AttributeSet?, defStyle: Int) {
        view = inflate(context, R.layout.moment_like_button, this)
        // Load attributes
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MomentLikeButton, defStyle, 0)
        val background = typedArray.getDrawable(
			R.styleable.MomentLikeButton_MomentLikeButton_background)
        if (background != null) {
            // Applied to ll_root, where setChatStyle and setLikeStyle set theirs too.
            view!!.findViewById<LinearLayout>(R.id.ll_root).background = background
        }
        val tag = typedArray.getDrawable(R.styleable.MomentLikeButton_MomentLikeButton_icon)
        if (tag != null) {
            view!!.findViewById<ImageView>(R.id.iv_tag).setImageDrawable(tag)
        }
        val like = typedArray.getText(R.styleable.MomentLikeButton_MomentLikeButton_text)
        if (like != null) {
            view!!.findViewById<TextView>(R.id.tv_content).text = like
        }
        typedArray.recycle()
    }

    /**
     * Only the background, text and text colour change; the icon set from XML or the layout stays
     * as it was.
     */
    fun setChatStyle() {
        type = TYPE_CHAT
        view!!.findViewById<LinearLayout>(R.id.ll_root).setBackgroundResource(R.drawable.moment_selector_follow_send_message)
        view!!.apply {
            findViewById<TextView>(R.id.tv_content).text = "发消息"
            findViewById<TextView>(R.id.tv_content).setTextColor(ContextCompat.getColor(context, R.color.moment_text_sendmsg_color))
        }
    }

    fun setLikeStyle() {
        type = TYPE_LIKE
        view!!.findViewById<LinearLayout>(R.id.ll_root).setBackgroundResource(R.drawable.moment_like_bg_button_concern)
        view!!.apply {
            findViewById<TextView>(R.id.tv_content).text = "关注"
            findViewById<TextView>(R.id.tv_content).setTextColor(ContextCompat.getColor(context, R.color.moment_text_like_color))
        }
    }

    /**
     * The values stored in type, one for each style method.
     */
    companion object {
        const val TYPE_LIKE = 0
        const val TYPE_CHAT = 1
    }
}
