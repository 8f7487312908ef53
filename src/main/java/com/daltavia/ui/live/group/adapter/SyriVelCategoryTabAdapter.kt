/*
 * Shows a strip of sub tabs built from a copy of the given tag list, where a null list is passed
 * on as null. Each tag's selected flag alone decides its text colour, background drawable and bold
 * typeface. selectTab rewrites those flags so that only the given index is marked and then rebinds
 * every row.
 */
package com.daltavia.ui.live.group.adapter

import android.content.Context
import android.graphics.Typeface
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.iyidui.R
import com.daltavia.ui.live.group.model.SyriVelTags

/**
 * @desc: sub tab adapter
 */
class SyriVelCategoryTabAdapter(
    context: Context,
    list: List<SyriVelTags.Tag>?,
) : BaseRecyclerAdapter<SyriVelTags.Tag>(context, list?.toMutableList()) {
    override fun getLayoutId(): Int {
        return R.layout.item_small_team_sub_tab
    }

    override fun bindItem(holder: BaseViewHolder, bean: SyriVelTags.Tag) {
        holder.itemView.findViewById<TextView>(R.id.text_tab_title).let {
            // A null bean or tag shows empty text, and a null selected flag counts as not
            // selected.
            it.text = bean?.tag ?: ""
            val selected = bean?.selected == true
            it.setTextColor(ContextCompat.getColor(it.context, if (selected) R.color.color_f7b500 else R.color.color_303030))

            it.background = ContextCompat.getDrawable(
                it.context,
                if (selected) R.drawable.small_team_tab_bg_selected else R.drawable.small_team_tab_bg_normal
            )
            it.typeface = if (selected) Typeface.defaultFromStyle(Typeface.BOLD) else Typeface.defaultFromStyle(Typeface.NORMAL)
        }
    }


    /**
     * 选中某个tab
     */
    fun selectTab(position: Int) {
        // Nothing happens when the list is null or empty. A position outside the list clears every
        // tab, since no index matches it.
        getList()?.let {
            if (it.isEmpty()) return
            it.forEachIndexed { index, tag ->
                tag.selected = position == index
            }
            // A full refresh is used because both the old and the new selected rows change.
            notifyDataSetChanged()
        }
    }
}
