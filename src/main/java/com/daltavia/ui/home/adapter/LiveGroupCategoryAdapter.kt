/*
 * Shows LiveGroupTagBean entries as tab titles in item_small_team_sub_tab rows. The row whose
 * isCheck is true gets the selected style, and setCheckedPosition moves that flag and redraws the
 * list.
 */
package com.daltavia.ui.home.adapter

import android.content.Context
import android.graphics.Typeface
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.iyidui.R
import com.daltavia.ui.live.group.adapter.BaseRecyclerAdapter
import com.daltavia.ui.live.group.model.LiveGroupTagBean

class LiveGroupCategoryAdapter(context: Context, list: List<LiveGroupTagBean>?) : BaseRecyclerAdapter<LiveGroupTagBean>(context, list?.toMutableList()) {
    override fun getLayoutId(): Int {
        return R.layout.item_small_team_sub_tab
    }

    override fun bindItem(holder: BaseViewHolder, bean: LiveGroupTagBean) {
        val textTabTitle = holder.itemView.findViewById<TextView>(R.id.text_tab_title)
        textTabTitle.text = bean?.name ?: ""
        // Both branches set color, background and typeface, so a row that was previously checked
        // fully returns to the normal style.
        if (bean?.isCheck == true) {
            textTabTitle.setTextColor(ContextCompat.getColor(textTabTitle.context, R.color.color_f7b500))
            textTabTitle.background = ContextCompat.getDrawable(textTabTitle.context, R.drawable.small_team_tab_bg_selected)
            textTabTitle.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        } else {
            textTabTitle.setTextColor(ContextCompat.getColor(textTabTitle.context, R.color.color_303030))
            textTabTitle.background = ContextCompat.getDrawable(textTabTitle.context, R.drawable.small_team_tab_bg_normal)
            textTabTitle.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }
    }


    /**
     * Only the item at position is marked checked and every other is cleared before all rows
     * redraw. A position outside 0 to size - 1 leaves none checked. A null or empty list is left
     * untouched with no refresh.
     */
    fun setCheckedPosition(position: Int) {
        if (!dataList.isNullOrEmpty()) {
            dataList?.forEachIndexed { index, item ->
                item.isCheck = position == index
            }
            notifyDataSetChanged()
        }
    }
}
