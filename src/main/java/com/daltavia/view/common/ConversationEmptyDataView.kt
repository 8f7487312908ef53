/*
 * A LinearLayout that inflates the conversation empty-state layout into itself, starts hidden, and
 * offers setters for the description text, the image, the background and an underlined refresh
 * label. Both constructors run init, so the inflated root is in place before any setter runs. Each
 * setter looks its child up through that root and returns the same view, so calls can be chained.
 * Callers must change the visibility themselves to show it.
 */
package com.daltavia.view.common

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import me.daltavia.R

class ConversationEmptyDataView: LinearLayout {

    /**
     * View.inflate with this as the root attaches the layout and returns this view, so mView is
     * the inflated root. The setters dereference it with !!, which relies on init having run in a
     * constructor.
     */
    private var mView: View? = null

    constructor(context: Context): super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet): super(context, attrs) {
        init()
    }

    private fun init() {
        mView = LinearLayout.inflate(context, cn.iyidui.R.layout.daltavia_view_conversation_empty_data, this)
        // Underlines the refresh label through its Paint flags. The underline flag is added to the
        // flags the TextView already had, so those stay set.
        mView!!.findViewById<TextView>(R.id.refreshBtn).paint.flags = mView!!.findViewById<TextView>(R.id.refreshBtn).paint.flags or Paint.UNDERLINE_TEXT_FLAG
        // Starts as GONE, so it takes no layout space until a caller makes it visible.
        visibility = View.GONE
    }

    fun setDescText(text: CharSequence): ConversationEmptyDataView {
        mView!!.findViewById<TextView>(R.id.descText).text = text
        return this
    }

    fun setImageView(@DrawableRes resId: Int): ConversationEmptyDataView {
        mView!!.findViewById<ImageView>(R.id.imageView).setImageResource(resId)
        return this
    }

    fun setLayoutBackgroud(@DrawableRes resId: Int): ConversationEmptyDataView {
        mView!!.findViewById<LinearLayout>(R.id.baseLayout).setBackgroundResource(resId)
        return this
    }

    /**
     * The listener runs before the click is reported to SensorsData auto-track. A later call
     * replaces the earlier listener, because a view keeps only one click listener.
     */
    fun setOnClickRefreshListener(listener: OnClickRefreshListener): ConversationEmptyDataView {
        mView!!.findViewById<TextView>(R.id.refreshBtn).setOnClickListener {
            listener.onClickRefresh()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        return this
    }

    /**
     * Uses safe calls, so a missing refreshBtn leaves things unchanged instead of throwing.
     */
    fun setRefreshBtnVisibility(visibility: Int): ConversationEmptyDataView {
        mView?.findViewById<TextView>(R.id.refreshBtn)?.visibility = visibility
        return this
    }

    /**
     * textSize goes through the TextView textSize property, which is in sp. A value of 0 or less
     * keeps the layout's size; for example, 0f leaves it and 14f sets 14sp.
     */
    fun setDescText(text: CharSequence, textSize: Float, textColor: Int): ConversationEmptyDataView {
        mView!!.findViewById<TextView>(R.id.descText).text = text
        if (textSize > 0) {
            mView!!.findViewById<TextView>(R.id.descText).textSize = textSize
        }
        // Any non-zero color is applied, including opaque ARGB colors such as 0xFF333333 that are
        // negative as an Int. Zero keeps the color from the layout.
        if (textColor != 0) {
            mView!!.findViewById<TextView>(R.id.descText).setTextColor(textColor)
        }

        return this
    }

    /**
     * Width and height are written in pixels into the image's existing layoutParams. A value of 0
     * or less keeps that dimension, so (res, 120, 0) changes only the width.
     */
    fun setImageView(@DrawableRes resId: Int, width: Int, height: Int): ConversationEmptyDataView {
        mView!!.findViewById<ImageView>(R.id.imageView).setImageResource(resId)
        if (width > 0) {
            mView!!.findViewById<ImageView>(R.id.imageView).layoutParams.width = width
        }
        if (height > 0) {
            mView!!.findViewById<ImageView>(R.id.imageView).layoutParams.height = height
        }
        return this
    }

    /**
     * Callback for taps on the refresh label; it is registered through setOnClickRefreshListener.
     */
    interface OnClickRefreshListener {
        fun onClickRefresh()
    }

}
