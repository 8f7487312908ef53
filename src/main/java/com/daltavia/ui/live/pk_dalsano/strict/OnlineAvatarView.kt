/*
 * Shows a row of online member avatars and an online count label from an inflated layout.
 * refreshView redraws the avatars only when the given list differs from the private list field,
 * and rewrites the count only for positive numbers.
 */
package com.daltavia.ui.live.pk_dalsano.strict

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import cn.iyidui.R
import com.daltavia.view.common.AvatarListView

class OnlineAvatarView : RelativeLayout {

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    private var mView: View? = null

    private fun init() {
        // Inflated once and attached to this view; both constructors pass through here.
        if (mView == null) {
            mView = View.inflate(getContext(), R.layout.online_avatar_view, this)
        }
    }

    private val list = ArrayList<String>()

    private var MAX_COUNTS = 3

    fun refreshView(list: ArrayList<String>?, onlineNum: Int) {

        // Compared by content with the private field, which this class never fills. An empty list
        // therefore matches and skips the avatar update, while a null or non-empty list redraws.
        val isSameData = list == this.list
        if (isSameData.not()) {
            // /////avatars显示
            mView?.findViewById<AvatarListView>(me.daltavia.R.id.avatar_view)?.strokeWidth = 0f
            mView?.findViewById<AvatarListView>(me.daltavia.R.id.avatar_view)
                    ?.addItems(24, 24, 10, 1, list)
        }

        // 人数显示
        if (onlineNum > 0) {
            mView?.findViewById<TextView>(me.daltavia.R.id.text_num)?.text = when {
                // Counts above 999 are capped: 1500 shows 在线人数 999+人 and 42 shows 在线人数 42人. Zero
                // or negative counts leave the previous text.
                onlineNum > 999 -> "在线人数 999+人"
                else -> "在线人数 ${onlineNum}人"
            }
        }
    }
}
