/*
 * A tab view with an image, a label and a count badge, whose layout is inflated into itself on the
 * first setter call. Every setter calls initView first, so they can be called in any order. The
 * image comes either from a drawable resource or from a URL loaded through ImageLoader with a
 * placeholder.
 */
package com.daltavia.ui.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import app.util5.ImageLoader
import cn.iyidui.R
import me.daltavia.R.id

class LiveClassifyTabView : RelativeLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Holds what View.inflate returns when this view is the parent, which is this view itself;
     * null means the layout has not been added yet.
     */
    private var view: View? = null

    private fun initView() {
        // The null check stops the layout from being inflated again, which would add a second set
        // of children.
        if (view == null) {
            view = View.inflate(context, R.layout.daltavia_view_live_classify_tab, this)
        }
    }

    fun setCountWithVisibility(text: String, visibility: Int) {
        initView()
        view!!.findViewById<TextView>(me.daltavia.R.id.countTextView).text = text
        // The visibility passed in applies only to the count text, not to the whole tab.
        view!!.findViewById<TextView>(me.daltavia.R.id.countTextView).visibility = visibility
    }

    fun setImageView(@DrawableRes image: Int) {
        initView()
        view!!.findViewById<ImageView>(me.daltavia.R.id.imageView).setImageResource(image)
    }

    fun setImageView(url: String, placeholder: Int) {
        initView()
        ImageLoader.getInstance().loadPlaceholder(context, view!!.findViewById(me.daltavia.R.id.imageView), url, placeholder)
    }

    fun setTextView(text: String) {
        initView()
        view!!.findViewById<TextView>(me.daltavia.R.id.textView).text = text
    }

    // 设置图片、文字
    fun setView(url: String, placeholder: Int, text: String) {
        // The two setters below each call initView again, so this call is only a repeat.
        initView()
        setImageView(url, placeholder)
        setTextView(text)
    }


}
