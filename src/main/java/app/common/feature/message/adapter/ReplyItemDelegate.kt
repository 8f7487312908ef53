/*
 * Binds each reply row and rebuilds its tag chips from scratch. The flow layout is cleared,
 * limited to one line without line feeds, then given one disabled, rounded text chip per tag.
 * Clearing first matters because rows are reused: without it, a recycled row would keep the
 * previous reply's chips next to the new ones.
 */
package app.common.feature.message.adapter

import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import cn.iyidui.R
import com.daltavia.common.utils.DensityUtils
import com.daltavia.core.uikit.view.BaseFlowLayout
import com.daltavia.core.uikit.view.stateview.StateTextView
import com.daltavia.ui.message.adapter.BaseAdapter
import com.daltavia.ui.message.adapter.BaseViewHolder
import com.daltavia.ui.message.bean.YoungUserMatchMainBean

/**
 * One reply to a sent echo: the replier's name, text and tags on one line.
 */
class ReplyItemDelegate : BaseAdapter.ItemStrategy<YoungUserMatchMainBean.Data, BaseViewHolder> {

    override fun getLayoutRes(): Int = R.layout.layout_item_young_user_matching

    override fun onBindItem(holder: BaseViewHolder, item: YoungUserMatchMainBean.Data, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tv_name).text = item.nickname
        holder.itemView.findViewById<TextView>(R.id.tv_content).text = item.content
        val layoutTags = holder.itemView.findViewById<BaseFlowLayout>(R.id.layout_tags)
        layoutTags.removeAllViews()
        layoutTags.lineFeedMode = false
        layoutTags.maxLines = 1
        // A null tag list leaves the row without chips.
        item.tag_list?.forEach { tag ->
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // A 6dp gap after each chip, converted to pixels for the screen density.
            params.marginEnd = DensityUtils.dp2px(6f)
            layoutTags.addView(StateTextView(layoutTags.context).apply {
                // 8dp of horizontal and 3dp of vertical padding inside each chip.
                setPadding(DensityUtils.dp2px(8f), DensityUtils.dp2px(3f), DensityUtils.dp2px(8f), DensityUtils.dp2px(3f))
                text = tag
                isEnabled = false
                setRound(true)
                setUnableStrokeWidth(DensityUtils.dp2px(1f))
                setUnableStrokeColor(Color.parseColor("#FFF6EE"))
                setUnableBackgroundColor(Color.WHITE)
                setTextColor(Color.parseColor("#E2A46E"))
                // The text size is given in sp, so it follows the user's font scale.
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                gravity = Gravity.CENTER
                layoutParams = params
            })
        }
    }
}
