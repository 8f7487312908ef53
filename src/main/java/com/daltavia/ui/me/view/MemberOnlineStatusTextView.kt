/*
 * Turns a member's online status code into a colored label with a matching background, or hides
 * the label for codes it does not handle. Callers go through updateMemberStatus, which picks one
 * of four fill methods. Each fill method sets visibility back to VISIBLE, so a label hidden by an
 * earlier update appears again.
 */
package com.daltavia.ui.me.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import cn.iyidui.R

class MemberOnlineStatusTextView : AppCompatTextView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Only the online state uses the _1 color and background; the just, today and yesterday states
     * share the _2 pair and differ only in their text.
     */
    private fun onInflateJustStatus() {
        visibility = View.VISIBLE
        text = "刚刚在线"
        setTextColor(resources.getColor(R.color.daltavia_online_2_new))
        setBackgroundResource(R.drawable.bg_os_online_2)
    }

    private fun onInflateOnlineStatus() {
        visibility = View.VISIBLE
        text = "在线"
        setTextColor(resources.getColor(R.color.daltavia_online_1_new))
        setBackgroundResource(R.drawable.bg_os_online_1)
    }

    fun onInflateTodayStatus() {
        visibility = View.VISIBLE
        text = "今日在线"
        setTextColor(resources.getColor(R.color.daltavia_online_2_new))
        setBackgroundResource(R.drawable.bg_os_online_2)
    }

    fun onInflateYesterdayStatus() {
        visibility = View.VISIBLE
        text = "昨日在线"
        setTextColor(resources.getColor(R.color.daltavia_online_2_new))
        setBackgroundResource(R.drawable.bg_os_online_2)
    }

    /**
     * A null status fails every equality check and so hides the view.
     */
    fun updateMemberStatus(status: Int?) {
        when {
            // 1:在线、2:刚刚活跃 4：今日活跃 6：昨日活跃，其余隐藏
            status == 1 -> onInflateOnlineStatus()
            status == 2 -> onInflateJustStatus()
            status == 4 -> onInflateTodayStatus()
            status == 6 -> onInflateYesterdayStatus()
            else -> visibility = View.GONE
        }
    }
}
