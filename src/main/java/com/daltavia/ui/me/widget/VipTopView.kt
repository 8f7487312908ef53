/*
 * A row that inflates an icon, a description and an optional marker label, and fills them from XML
 * attributes read through the CustomMsgInputBoottom styleable.
 */
package com.daltavia.ui.me.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import cn.iyidui.R

class VipTopView : RelativeLayout {

    var mView: View? = null

    constructor(context: Context, set: AttributeSet?) : super(context, set) {
        init(set, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(attrs, defStyle)
    }

    private fun init(set: AttributeSet?, defStyle: Int) {
        mView = inflate(context, R.layout.daltavia_item_vip_top, this)
        // Attributes are read by index: 0 is the icon drawable, 2 the description and 1 the marker
        // text. Reordering the styleable entries changes which value lands in which view.
        var typedArray = context.obtainStyledAttributes(set, R.styleable.CustomMsgInputBoottom, defStyle, 0)
        var icon = typedArray.getDrawable(0)
        var desc = typedArray.getString(2)
        var marker = typedArray.getString(1)
        mView!!.findViewById<ImageView>(R.id.iv_icon).setImageDrawable(icon)
        mView!!.findViewById<TextView>(R.id.tv_desc).text = desc

        // A null or empty marker hides the label with GONE so it takes no space. Otherwise the
        // label is shown with that text.
        if (TextUtils.isEmpty(marker)) {
            mView!!.findViewById<TextView>(R.id.tv_marker).visibility = View.GONE
        } else {
            mView!!.findViewById<TextView>(R.id.tv_marker).visibility = View.VISIBLE
            mView!!.findViewById<TextView>(R.id.tv_marker).text = marker
        }
        // Recycled only after every value has been read; typedArray must not be used after this.
        typedArray.recycle()
    }
}
