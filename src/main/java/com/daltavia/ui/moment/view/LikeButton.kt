/*
 * Inflates a button layout and fills its root background, icon and text from the LikeButtonStyle
 * attributes, then forwards clicks on the whole view to a single Listener. setChatStyle and
 * setLikeStyle later overwrite the background, label and text color in code.
 */
package com.daltavia.ui.moment.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.daltavia.utils.LogUtils
import cn.iyidui.R

class LikeButton : LinearLayout {

    private val TAG = LikeButton::class.java.simpleName

    private var view: View? = null

    /**
     * Only one listener is kept; clicks that arrive before setListener is called are logged and
     * then dropped.
     */
    private var listener: Listener? = null

    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
            context, attrs, defStyle
    ) {
        init(attrs, defStyle)
    }

    private fun init(attrs: AttributeSet?, defStyle: Int) {

        // Inflation must come first because the attribute values are applied to views inside this
        // layout.
        view = View.inflate(context, R.layout.daltavia_view_moment_like_button, this)

        // Load attributes
        val a = context.obtainStyledAttributes(
                attrs, me.daltavia.R.styleable.LikeButtonStyle, defStyle, 0
        )

        // background drawable
        a.getDrawable(0)?.let {
            // Indexes 0 to 2 are positions in the LikeButtonStyle array. An attribute left unset
            // yields null and keeps the layout's own value.
            view!!.findViewById<LinearLayout>(me.daltavia.R.id.ll_root).background = it
        }

        // icon drawable
        a.getDrawable(1)?.let {
            view!!.findViewById<ImageView>(me.daltavia.R.id.iv_tag).setImageDrawable(it)
        }

        // content text
        a.getText(2)?.let {
            view!!.findViewById<TextView>(me.daltavia.R.id.tv_content).text = it
        }

        // Registered on this whole LinearLayout, and the listener field is read at click time, so
        // setListener may come later.
        setOnClickListener {
            LogUtils.d(TAG, "like button :: on click button")
            listener?.onClick(this)
        }

        // Recycled only after the last read; the typed array must not be used past this point.
        a.recycle()
    }

    fun setChatStyle() {
        // Sets the background on ll_root and replaces its background from the
        // attributes, so the style switches override XML values.
        view!!.findViewById<LinearLayout>(me.daltavia.R.id.ll_root).setBackgroundResource(R.drawable.follow_send_message_selector)
        view!!.findViewById<TextView>(me.daltavia.R.id.tv_content).text = "发消息"
        view!!.findViewById<TextView>(me.daltavia.R.id.tv_content).setTextColor(
                ContextCompat.getColor(
                        context,
                        R.color.orange_color
                )
        )
    }

    /**
     * The counterpart of setChatStyle, using a different background, label and color; neither
     * method changes the icon.
     */
    fun setLikeStyle() {
        view!!.findViewById<LinearLayout>(me.daltavia.R.id.ll_root).setBackgroundResource(R.drawable.bg_button_concern)
        view!!.findViewById<TextView>(me.daltavia.R.id.tv_content).text = "关注"
        view!!.findViewById<TextView>(me.daltavia.R.id.tv_content).setTextColor(
                ContextCompat.getColor(
                        context,
                        R.color.color_text_button_concern
                )
        )
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    interface Listener {
        fun onClick(view: View)
    }
}
