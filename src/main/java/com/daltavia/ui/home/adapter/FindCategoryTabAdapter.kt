/*
 * Renders a row of category tabs from FindTabBean items and styles each tab from its selected
 * flag. selectTab makes exactly the tab at the given index selected and then redraws every row.
 */
package com.daltavia.ui.home.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.iyidui.R
import com.daltavia.ui.home.bean.FindTabBean
import com.daltavia.ui.live.group.adapter.BaseRecyclerAdapter
import com.daltavia.common.utils.DensityUtils
/**
 * The incoming list goes through toMutableList, so the adapter holds its own list, and later
 * changes to the caller's list do not reach it.
 */
class FindCategoryTabAdapter(context: Context, list: List<FindTabBean>) :
    BaseRecyclerAdapter<FindTabBean>(context, list.toMutableList()) {

    override fun getLayoutId(): Int {
        return R.layout.item_small_team_sub_tab
    }

    override fun bindItem(holder: BaseViewHolder, bean: FindTabBean) {

        val tvTitle = holder.itemView.findViewById<TextView>(me.daltavia.R.id.text_tab_title)
        tvTitle.text = bean?.name ?: ""
        tvTitle.textSize = 14f
        // Selected tabs get colour #333533, the selected background drawable and bold text; all
        // other tabs get color_303030, the normal drawable and normal weight.
        tvTitle.setTextColor(if (bean?.selected == true) Color.parseColor("#333533") else ContextCompat.getColor(
            tvTitle.context,
            R.color.color_303030
        ))
        tvTitle.background = ContextCompat.getDrawable(
            tvTitle.context,
            if (bean?.selected == true) R.drawable.small_team_tab_bg_selected2 else R.drawable.small_team_tab_bg_normal2
        )
        tvTitle.typeface =
            if (bean?.selected == true) Typeface.defaultFromStyle(Typeface.BOLD) else Typeface.defaultFromStyle(
                Typeface.NORMAL
            )

        // The height (32dp) and end margin (0) change only when the layout params are margin
        // params; the 15dp horizontal padding is always applied.
        val margin = tvTitle.layoutParams as? ViewGroup.MarginLayoutParams
        margin?.height = DensityUtils.dp2px(32)
        margin?.marginEnd = 0
        tvTitle.setPadding(DensityUtils.dp2px(15), 0, DensityUtils.dp2px(15), 0)
    }

    /**
     * For example, selectTab(2) on four tabs selects only index 2, and an index outside the list
     * leaves every tab unselected. An empty or null list skips the redraw.
     */
    fun selectTab(position: Int) {
        if (!dataList.isNullOrEmpty()) {
            dataList?.forEachIndexed { index, findTabBean ->
                findTabBean.selected = position == index
            }
            notifyDataSetChanged()
        }
    }

}
