/*
 * A selectable topic chip that inflates its layout into itself, shows one TopicsBean's text, and
 * marks selection by showing or hiding a check icon. A click checks an unchecked tag, and checking
 * reports to the OnTagCheckedListener, which the owner uses to uncheck the previously checked tag.
 */
package com.daltavia.ui.live.video.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.iyidui.R
import com.daltavia.ui.live.video.bean.TopicsBean
import com.daltavia.utils.LogUtils
import me.daltavia.R.id

class MakeFriendLiveTagView : LinearLayout {

    private val TAG = MakeFriendLiveTagView::class.java.simpleName

    private var listener: OnTagCheckedListener? = null

    private var view: View? = null
    private var topic: TopicsBean? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    private fun init() {
        view = View.inflate(context, R.layout.make_friend_live_tag_view, this)
        // Acts only when the check icon is missing or not visible. Clicking a tag that is already
        // checked does nothing, so a click never unchecks a tag.
        setOnClickListener {
            //点击标签时让之前被点击的标签恢复非点击状态
            if (view?.findViewById<ImageView>(me.daltavia.R.id.iv_group_tag_checked) == null || view?.findViewById<ImageView>(me.daltavia.R.id.iv_group_tag_checked)?.visibility != View.VISIBLE) {
                setChecked(true)
            }
        }
    }

    fun setChecked(checked: Boolean) {
        LogUtils.d(TAG, "setView :: setChecked = $checked")
        // The listener is told before the icon becomes visible; unchecking never calls it.
        view?.findViewById<ImageView>(me.daltavia.R.id.iv_group_tag_checked)?.visibility = if (checked) {
            listener?.onChecked(this)
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
    }

    /**
     * The listener is stored before setChecked, so a tag that starts checked reports to it at
     * once.
     */
    fun setView(topic: TopicsBean?, checked: Boolean, listener: OnTagCheckedListener? = null) {
        LogUtils.d(TAG, "setView :: checked = $checked\ntag = $tag")
        this.topic = topic
        this.listener = listener
        view?.findViewById<TextView>(me.daltavia.R.id.tv_group_tag)?.text = topic?.topic
        setChecked(checked)
    }

    fun getCurrTopic(): TopicsBean? {
        return topic
    }

    interface OnTagCheckedListener {

        fun onChecked(view: MakeFriendLiveTagView)

    }

}
