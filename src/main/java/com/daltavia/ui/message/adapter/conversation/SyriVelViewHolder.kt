/*
 * Binds a team conversation row that shows up to two text tags and opens the team's room on click.
 * bind hands the tag list to addTagViews, which reuses the TextViews already in the layout,
 * creates missing ones through createTagView and hides any left over, so a recycled row keeps its
 * child views across binds. handleClick resolves the other member's id, then starts the room or
 * shows a toast, and records tracking events.
 */
package com.daltavia.ui.message.adapter.conversation

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.AppDelegate
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.message.bean.ConversationUIBean
import com.daltavia.common.utils.DensityUtils
import json.JsonUtils
import app.logging.Logger2.defaultLogger as log
import me.daltavia.databinding.UiLayoutItemConversationSyriVelBinding
import app.message.ConversationHelper
import track.mutual.MutualClickTemplate
import app.common2.ToastUtil
import app.moment.core.EventTracker
import app.util5.LiveRoomHelper
import app.util5.logWarning

class SyriVelViewHolder(var mBinding: UiLayoutItemConversationSyriVelBinding) :
    RecyclerView.ViewHolder(mBinding.root) {

    private val TAG: String = SyriVelViewHolder::class.java.simpleName
    private var context: Context = mBinding.root.context

    // 小队最大展示标签数
    private val maxTagCount: Int = 2

    fun bind(data: ConversationUIBean) {
        log.i(TAG, "bind :: tags = ${JsonUtils.toJson(data.mSyriVelTags)}")
        addTagViews(mBinding.layoutConversationTags, data.mSyriVelTags)
        mBinding.root.setOnClickListener {
            handleClick(data)
        }
    }

    fun addTagViews(layout: LinearLayout, list: List<String>?) {
        logWarning(TAG, "addTagView :: group size = ${layout.childCount}, list size = ${list?.size}")
        // A null or empty list hides the whole tag layout and leaves its children untouched.
        if (list.isNullOrEmpty()) {
            layout.visibility = View.GONE
            return
        }

        // Caps the count at maxTagCount: with 3 tags only the first 2 are shown.
        val listSize = if (list.size > maxTagCount) maxTagCount else list.size
        for (n in 0 until listSize) {
            val tagText = list[n]

            // Child n is reused when it exists; otherwise a new view is appended, which keeps the
            // children in tag order. For example, 2 tags and 1 existing child reuse child 0 and
            // add one view.
            if (n < layout.childCount) {
                createTagView(layout.getChildAt(n) as TextView, tagText)
            } else {
                val textView = createTagView(null, tagText)
                layout.addView(textView)
            }
        }

        val childCount = layout.childCount
        logWarning(TAG, "addTagView :: group size = $childCount, list size = $listSize")

        // Extra children are hidden, not removed, so later binds can reuse them: 1 tag with 2
        // children hides child 1.
        if (listSize < childCount) {
            for (i in listSize until childCount) {
                layout.getChildAt(i).visibility = View.GONE
            }
        }

        // Shown again here because an earlier bind with no tags may have hidden it.
        layout.visibility = View.VISIBLE
    }

    fun createTagView(textView: TextView?, tagText: String?): TextView? {
        logWarning(TAG, "createTagView :: textView = $textView, tagText = $tagText")
        // When a reused view already shows the same text, only its visibility is restored.
        if (textView?.text == tagText) {
            logWarning(TAG, "createTagView :: is same tagText，so return!")
            textView?.visibility = View.VISIBLE
            return textView
        }

        // A new view is styled only when none is passed in; reused views keep their existing
        // styling.
        val result = textView ?: TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                leftMargin = DensityUtils.dpToPx(5)
                height = DisplayUtils.dp2px(16f)
            }
            gravity = Gravity.CENTER
            // Used as the 6dp left and right padding; top and bottom padding are 0.
            val pxTopBottom = DensityUtils.dpToPx(6)
            setPadding(pxTopBottom, 0, pxTopBottom, 0)

            setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
            setTextColor(
                ContextCompat.getColor(
                    AppDelegate.requireApplication(),
                    R.color.conversation_msg_item_date
                )
            )
            setBackgroundResource(R.drawable.daltavia_shape_conversation_tag_bg)
        }

        result.apply {
            text = tagText
            visibility = View.VISIBLE
        }
        return result
    }

    @SensorsDataInstrumented
    private fun handleClick(data: ConversationUIBean) {
        val conversation = data.mConversation
        val id = conversation?.otherSideMember()?.id
        // An empty id shows a toast instead of starting the room, but the tracking calls below
        // still run.
        if (!StringUtils.isEmptyString(id)) {
            LiveRoomHelper.startSyriVel(mBinding.root.context, id, null)
        } else {
            ToastUtil.showResId(R.string.live_group_toast_no_id)
        }

        // The mutual click event is sent only for conversationSource 12 and carries
        // mutual_click_is_success as true whether or not the room started.
        val isFriendByFirstLove = data.mConversation?.conversationSource == 12
        if (isFriendByFirstLove) {
            EventTracker.track(
                MutualClickTemplate(
                    objectId = id,
                    objectType = "member",
                    clickType = "点击",
                    elementContent = "参赛小队推荐"
                ).apply {
                    this.put("mutual_click_is_success", true)
                }
            )
        }
        ConversationHelper.trackAppClick(
            ConversationHelper.getConversationTitle(data.mConversation),
            data.mUnreadCount > 0
        )
    }
}
