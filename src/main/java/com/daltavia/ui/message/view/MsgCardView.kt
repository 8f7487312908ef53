/*
 * A clickable message card that inflates its layout into itself and offers chained setters for the
 * background, title, description, icon and bottom button. Each setter finds its child view in the
 * inflated layout, changes it and returns the same instance, so calls can be chained in any order
 * after construction. The click handler set up in init reads the current listener at tap time and
 * also reports the tap to Sensors analytics.
 */
package com.daltavia.ui.message.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.common.utils.StringUtils
import me.daltavia.R.id as Ids
import app.util5.ImageLoader
import app.util5.logWarning

class MsgCardView : LinearLayout {
    private val TAG = MsgCardView::class.java.simpleName
    /**
     * View.inflate with a non-null root returns that root, so this holds the card itself; every
     * setter's non-null assertion relies on init having run in the constructor.
     */
    private var view: View? = null
    private var listener: OnClickViewListener? = null

    /**
     * As a fun interface it can be passed as a lambda, e.g. setOnClickViewListener { openDetail()
     * }.
     */
    fun interface OnClickViewListener {

        fun onClick()
    }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    private fun init() {
        view = View.inflate(context, R.layout.msg_item_card_view, this)
        // The listener is read when the tap happens, so one set after construction still works;
        // with no listener the tap is only tracked.
        setOnClickListener {
            listener?.onClick()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    fun setMsgCardBackground(@DrawableRes resId: Int): MsgCardView {
        view!!.findViewById<LinearLayout>(Ids.cl_msg_card_group).setBackgroundResource(resId)
        return this
    }

    fun setMsgCardButton(text: String): MsgCardView {
        logWarning(TAG, "setMsgCardButton :: text = $text")
        view!!.findViewById<TextView>(Ids.tv_msg_card_button).text = text
        return this
    }

    /**
     * The value goes to the whole bottom row that holds the button, so View.GONE hides the button
     * and frees its space.
     */
    fun setMsgCardButtonVisibility(visibility: Int): MsgCardView {
        view!!.findViewById<LinearLayout>(Ids.ll_msg_card_bottom).visibility = visibility
        return this
    }

    fun setMsgCardDesc(desc: String?): MsgCardView {
        logWarning(TAG, "setMsgCardDesc :: text = $desc")
        // Any value StringUtils.isEmptyString treats as empty is shown as an empty string, which
        // clears the previous text.
        val desc2 = if (StringUtils.isEmptyString(desc)) "" else desc
        view!!.findViewById<TextView>(Ids.tv_msg_card_desc).text = desc2
        return this
    }

    fun setMsgCardIcon(url: String?): MsgCardView {
        logWarning(TAG, "setMsgCardIcon :: url = $url")
        // An empty url shows a local gray drawable and loads nothing.
        if (StringUtils.isEmptyString(url)) {
            view!!.findViewById<ImageView>(Ids.iv_msg_card_icon).setImageResource(R.drawable.conversation_msg_item_radius_gray)
        } else {
            // A 5dp corner radius in pixels, e.g. 15px at density 3.
            val radius: Int = DisplayUtils.dp2px(5f)
            ImageLoader.getInstance().loadRoundedCorners(context, view!!.findViewById<ImageView>(Ids.iv_msg_card_icon), url, radius)
        }
        return this
    }

    fun setMsgCardTitle(title: String?): MsgCardView {
        logWarning(TAG, "setMsgCardTitle :: text = $title")
        val title2 = if (StringUtils.isEmptyString(title)) "" else title
        view!!.findViewById<TextView>(Ids.tv_msg_card_title).text = title2
        return this
    }

    fun setOnClickViewListener(listener: OnClickViewListener): MsgCardView {
        this.listener = listener
        return this
    }
}
