/*
 * Shows a question card inside a chat message using the QuestCardView base, with a second card
 * background. For cards with show_type 1 it shrinks the answer rows, the title and the answer text
 * after the base class has bound the data.
 */
package com.daltavia.ui.message.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import cn.iyidui.R

import com.daltavia.common.utils.DisplayUtils
import com.daltavia.core.uikit.view.stateview.StateRelativeLayout
import com.daltavia.ui.message.bean.QuestCard
import com.daltavia.ui.message.bussiness.ChatMessage

import me.daltavia.R.id as ViewIds

class QuestCardMsgView : QuestCardView {
    /**
     * Interpreted as sp, because TextView.setTextSize(float) takes scaled pixels.
     */
    private val smallTextSize = 12f
    /**
     * The shorter constructors chain down to the three-argument one, so the base class gets a null
     * attrs value and defStyleAttr 0 when none are given.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun setBackground() {
        findViewById<ImageView>(ViewIds.bg_card).setBackgroundResource(R.drawable.bg_msg_interesting_qa_2)
    }

    override fun setData(
        content: String?,
        chatMessage: ChatMessage?,
        source: String?,
        questCard: QuestCard?
    ) {
        // The base call runs first, so the changes below are applied on top of what it sets. For a
        // null card or any other show_type, the base layout is left as it is.
        super.setData(content, chatMessage, source, questCard)
        if (questCard != null && questCard.show_type == 1) {
            // Rows shrink to 192x28dp here, from the 304x40dp that the dialog uses.
            findViewById<StateRelativeLayout>(ViewIds.layout_answer_1).layoutParams.width =
                DisplayUtils.dp2px(192f)
            findViewById<StateRelativeLayout>(ViewIds.layout_answer_1).layoutParams.height =
                DisplayUtils.dp2px(28f)
            findViewById<StateRelativeLayout>(ViewIds.layout_answer_2).layoutParams.width =
                DisplayUtils.dp2px(192f)
            findViewById<StateRelativeLayout>(ViewIds.layout_answer_2).layoutParams.height =
                DisplayUtils.dp2px(28f)
            findViewById<StateRelativeLayout>(ViewIds.layout_answer_3).layoutParams.width =
                DisplayUtils.dp2px(192f)
            findViewById<StateRelativeLayout>(ViewIds.layout_answer_3).layoutParams.height =
                DisplayUtils.dp2px(28f)
            findViewById<TextView>(ViewIds.tv_title).setTextSize(smallTextSize)
            // The 39dp top margin is applied only when the title's params are margin params;
            // otherwise the cast yields null and nothing changes.
            val lp = findViewById<TextView>(ViewIds.tv_title).layoutParams
            (lp as? ViewGroup.MarginLayoutParams)?.topMargin = DisplayUtils.dp2px(39f)
            findViewById<TextView>(ViewIds.tv_answer_1).setTextSize(smallTextSize)
            findViewById<TextView>(ViewIds.tv_answer_2).setTextSize(smallTextSize)
            findViewById<TextView>(ViewIds.tv_answer_3).setTextSize(smallTextSize)
        }
    }
}
