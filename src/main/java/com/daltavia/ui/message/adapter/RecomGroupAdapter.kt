/*
 * Binds recommended group entries into the friends list row layout. It fills the avatar, title and
 * subtitle, hides the age/city and info rows, and shows the bottom divider. The tag row is rebuilt
 * on each bind. A `room_type` of 1, 2 or 1002 adds one tag made by `createTagView`; any other
 * value or null hides the row. Tag views are created in code from the context passed to the base
 * adapter.
 */
package com.daltavia.ui.message.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.iyidui.R
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.core.uikit.emoji.view.UiKitEmojiconTextView
import com.daltavia.ui.live.group.adapter.BaseRecyclerAdapter
import com.daltavia.ui.live.group.model.RecomCoverFaceBean
import app.util5.ImageLoader

class RecomGroupAdapter : BaseRecyclerAdapter<RecomCoverFaceBean> {

    /**
     * The list may be null and is handed unchanged to `BaseRecyclerAdapter`.
     */
    constructor(context: Context, list: MutableList<RecomCoverFaceBean>?) : super(context, list)

    /**
     * 标签样式
     * @param name 标签
     * */
    fun createTagView(name: String): TextView {
        val tv = TextView(context)
        tv.text = name
        tv.setTextColor(Color.parseColor("#F7B500"))
        tv.textSize = 10f
        tv.setLines(1)
        tv.setPadding(
            DisplayUtils.dp2px(6f), DisplayUtils.dp2px(2f),
            DisplayUtils.dp2px(6f), DisplayUtils.dp2px(2f)
        )
        val shapeDrawable = GradientDrawable()
        shapeDrawable.cornerRadius = DisplayUtils.dp2px(10f).toFloat()
        shapeDrawable.setColor(Color.parseColor("#FEF7E5"))
        tv.background = shapeDrawable
        return tv
    }

    override fun getLayoutId(): Int {
        return R.layout.daltavia_item_friends_list
    }

    /**
     * Sets every view on every bind, because the row view is recycled between beans.
     */
    override fun bindItem(holder: BaseViewHolder, bean: RecomCoverFaceBean) {
        val view = holder.itemView

        ImageLoader.getInstance().loadCircle(
            view.context,
            view.findViewById<ImageView>(me.daltavia.R.id.avatarImage),
            bean?.avatar_url,
            R.drawable.daltavia_img_avatar_bg
        )
        view.findViewById<TextView>(me.daltavia.R.id.nickname).text = bean?.title
        view.findViewById<UiKitEmojiconTextView>(me.daltavia.R.id.chatText).text = bean?.sub_title
        // The age/city view is hidden here and again below; only the last call to `visibility`
        // counts.
        view.findViewById<TextView>(me.daltavia.R.id.tv_matchmaking_moment_age_and_city).visibility = View.GONE
        view.findViewById<TextView>(me.daltavia.R.id.infoText).visibility = View.GONE
        view.findViewById<TextView>(me.daltavia.R.id.tv_matchmaking_moment_age_and_city).visibility = View.GONE
        view.findViewById<TextView>(me.daltavia.R.id.tv_matchmaking_moment_age_and_city).visibility = View.GONE
        view.findViewById<View>(me.daltavia.R.id.view_line_bottom).visibility = View.VISIBLE

        // 清空旧标签
        view.findViewById<LinearLayout>(me.daltavia.R.id.ll_conversation_tags).removeAllViews()
        // Each known type shows the row and adds exactly one tag.
        when (bean?.room_type) {
            1 -> {
                view.findViewById<LinearLayout>(me.daltavia.R.id.ll_conversation_tags).visibility = View.VISIBLE
                view.findViewById<LinearLayout>(me.daltavia.R.id.ll_conversation_tags)
                    .addView(createTagView("蒙面"))
            }
            2 -> {
                view.findViewById<LinearLayout>(me.daltavia.R.id.ll_conversation_tags).visibility = View.VISIBLE
                view.findViewById<LinearLayout>(me.daltavia.R.id.ll_conversation_tags)
                    .addView(createTagView("我的小队"))
            }
            1002 -> {
                view.findViewById<LinearLayout>(me.daltavia.R.id.ll_conversation_tags).visibility = View.VISIBLE
                view.findViewById<LinearLayout>(me.daltavia.R.id.ll_conversation_tags)
                    .addView(createTagView("心动贴贴"))
            }
            else -> view.findViewById<LinearLayout>(me.daltavia.R.id.ll_conversation_tags).visibility = View.GONE
        }
    }
}
