/*
 * Shows one selectable group tag. setView stores a tag and a listener, shows an image for the KTV
 * tag or plain text for any other tag, colours the background by tag id, and then applies the
 * checked state. Tapping an unchecked view checks it through setChecked, and setChecked is also
 * the only place the listener is notified.
 */
package com.daltavia.ui.live.group.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.util5.logWarning
import cn.iyidui.R
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.live.group.model.SyriVelTags

class LiveGroupTagView : LinearLayout {

    /**
     * This is the root inflated into this view, and every child lookup goes through it.
     */
    private var view: View? = null
    /**
     * This is replaced on every setView call, so a call that passes no listener clears it.
     */
    private var listener: CheckedListener? = null
    private var tag: SyriVelTags.Tag? = null
    private val TAG = LiveGroupTagView::class.java.simpleName

    // 单选回调
    interface CheckedListener {
        fun onChecked(view: LiveGroupTagView)
    }

    // 返回当前标签
    val currTag: SyriVelTags.Tag?
        get() = tag

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    private fun init() {
        view = View.inflate(context, R.layout.live_group_tag_view, this)
        // Only an unchecked view reacts to a tap, so tapping a tag that is already checked fires
        // no second callback. Unchecking is left to callers through setChecked(false).
        setOnClickListener { v ->
            if (null == view || view?.findViewById<ImageView>(R.id.iv_group_tag_checked)?.visibility != View.VISIBLE) setChecked(true)
        }
    }

    /**
     * The listener fires before the icon becomes visible. It fires on every call with true, even
     * when the tag is already checked, and that includes the call made by setView. Passing false
     * uses INVISIBLE, so the layout keeps its size.
     */
    fun setChecked(isChecked: Boolean) {
        logWarning(TAG, "setView :: setChecked = $isChecked")
        val imageView = view?.findViewById<ImageView>(R.id.iv_group_tag_checked)
        imageView?.apply {
            visibility = if (isChecked) {
                listener?.onChecked(this@LiveGroupTagView)
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
        }
    }

    fun setView(tag: SyriVelTags.Tag?, isChecked: Boolean, listener: CheckedListener? = null) {
        logWarning(TAG, "setView :: checked = $isChecked\ntag = $tag")
        this@LiveGroupTagView.tag = tag
        this@LiveGroupTagView.listener = listener
        // 标签名称不为空时 ktv标签显示图片 其余显示文字
        if (!StringUtils.isEmptyString(tag?.tag)) {
            // The name is upper-cased before the comparison, so a lower-case or mixed-case name
            // matches, provided the resource string is itself upper case.
            if (tag?.tag?.toUpperCase() == resources.getString(R.string.live_group_ktv_button)) {
                view?.findViewById<ImageView>(R.id.iv_group_tag)?.apply { setImageResource(R.drawable.daltavia_icon_group_ktv_button) }
                view?.findViewById<TextView>(R.id.tv_group_tag)?.apply { visibility = View.GONE }
                view?.findViewById<ImageView>(R.id.iv_group_tag)?.apply { visibility = View.VISIBLE }
            } else {
                view?.findViewById<TextView>(R.id.tv_group_tag)?.apply { text = tag?.tag }
                view?.findViewById<TextView>(R.id.tv_group_tag)?.apply { visibility = View.VISIBLE }
                view?.findViewById<ImageView>(R.id.iv_group_tag)?.apply { visibility = View.GONE }
            }
        }
        // 根据标签id 设置单选框色值
        val bgResource = when (tag?.id) {
            "2" -> R.drawable.live_group_tag_purple_bg
            "3" -> R.drawable.live_group_tag_brown_bg
            "4" -> R.drawable.live_group_tag_red_bg
            "5" -> R.drawable.live_group_tag_yellow_bg
            "6" -> R.drawable.live_group_tag_orange_bg
            else -> R.drawable.live_group_tag_green_bg
        }
        view?.findViewById<RelativeLayout>(R.id.rl_group_tag_content)?.apply {
            setBackgroundResource(bgResource)
        }

        // This runs last, so when the listener fires, currTag already returns the new tag.
        setChecked(isChecked)
    }
}
