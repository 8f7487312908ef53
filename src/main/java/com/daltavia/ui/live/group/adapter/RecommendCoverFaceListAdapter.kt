/*
 * Fills list rows from RecomCoverFaceBean entries: avatar image with a placeholder, title,
 * subtitle and at most one tag chip chosen by room_type. Tag chips are built in code by
 * addTagView, not inflated, and the tag container is reset on every bind because rows are
 * recycled.
 */
package com.daltavia.ui.live.group.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.daltavia.core.uikit.emoji.view.UiKitEmojiconTextView
import com.daltavia.core.uikit.view.stateview.StateTextView
import com.daltavia.ui.live.group.model.RecomCoverFaceBean
import com.daltavia.common.utils.DensityUtils
import app.util5.ImageLoader
import me.daltavia.R

class RecommendCoverFaceListAdapter(context: Context, list: MutableList<RecomCoverFaceBean>) : BaseRecyclerAdapter<RecomCoverFaceBean>(context, list) {

    /**
     * Makes the container visible on each call because an earlier bind of this recycled row may
     * have set it to GONE; corner radius and padding are converted from dp to px with
     * DensityUtils.
     */
    fun addTagView(llConversationTags: ViewGroup, tag: String?) {
        llConversationTags.visibility = View.VISIBLE
        val tvTag = StateTextView(context)
        tvTag.setRadius(DensityUtils.dpToPx(10f).toFloat())
        tvTag.setNormalBackgroundColor(Color.parseColor("#FEF7E5"))
        tvTag.setLines(1)
        tvTag.text = tag
        tvTag.textSize = 10f
        tvTag.setTextColor(Color.parseColor("#F7B500"))
        tvTag.setPadding(DensityUtils.dpToPx(6f), DensityUtils.dpToPx(2f), DensityUtils.dpToPx(6f), DensityUtils.dpToPx(2f))
        llConversationTags.addView(tvTag)
    }

    override fun getLayoutId(): Int {
        return cn.iyidui.R.layout.daltavia_item_friends_list
    }

    override fun bindItem(holder: BaseRecyclerAdapter.BaseViewHolder, data: RecomCoverFaceBean) {
        val itemView = holder.itemView
        ImageLoader.getInstance().loadPlaceholder(itemView.context, itemView.findViewById<ImageView>(R.id.avatarImage), data?.avatar_url, cn.iyidui.R.drawable.daltavia_img_avatar_bg)
        itemView.findViewById<TextView>(R.id.nickname).text = data?.title
        itemView.findViewById<UiKitEmojiconTextView>(R.id.chatText).text = data?.sub_title
        val roomType = data?.room_type
        // Clearing first keeps a recycled row from piling up tags; a row bound with room_type 1
        // and then rebound with room_type 2 shows only the second tag.
        itemView.findViewById<LinearLayout>(R.id.ll_conversation_tags).removeAllViews()
        // room_type 1 and 2 each add one fixed label; any other value, including null, hides the
        // container.
        when (roomType) {
            1 -> addTagView(itemView.findViewById<LinearLayout>(R.id.ll_conversation_tags), "蒙面")
            2 -> addTagView(itemView.findViewById<LinearLayout>(R.id.ll_conversation_tags), "我的群聊")
            else -> {
                itemView.findViewById<LinearLayout>(R.id.ll_conversation_tags).visibility = View.GONE
            }
        }
    }
}
