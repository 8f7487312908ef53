/*
 * Renders each cover-face entry as a tag that shows its topic, and whose enabled state and text
 * color follow isCheck.
 */
package com.daltavia.ui.live.group.adapter

import androidx.core.content.ContextCompat
import cn.iyidui.R
import com.daltavia.core.uikit.view.stateview.StateTextView
import com.daltavia.ui.live.group.bean.CoverFaceCreateInfoBean

class CoverFaceTagsAdapter protected constructor() : BaseRecyclerAdapter<CoverFaceCreateInfoBean?>(null!!, null) {
    override fun getLayoutId(): Int {
        return R.layout.item_create_group_tag
    }

    override fun bindItem(holder: BaseViewHolder, item: CoverFaceCreateInfoBean?) {
        holder.itemView.apply {
            findViewById<StateTextView>(me.daltavia.R.id.tagView).text = item?.topic
            // A null item or a null isCheck counts as enabled; only an explicit false disables the
            // tag.
            findViewById<StateTextView>(me.daltavia.R.id.tagView).isEnabled = item?.isCheck ?: true
            // Only false selects the dark text color, so true and null both get white text.
            if (item?.isCheck == false) { //未选中的字体
                findViewById<StateTextView>(me.daltavia.R.id.tagView).setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.color_303030))
            } else {
                findViewById<StateTextView>(me.daltavia.R.id.tagView).setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.white_color))
            }
        }
    }
}
