/*
 * Shows room types as selectable tags in item_create_group_tag rows, starting with no list. Each
 * bean's isCheck flag sets both the tag's enabled state and its text colour.
 */
package com.daltavia.ui.live.group.adapter

import android.content.Context
import androidx.core.content.ContextCompat
import cn.iyidui.R
import com.daltavia.ui.live.group.bean.RoomTypeBean
import kotlinx.android.synthetic.main.item_create_group_tag.view.*

class RoomTypesAdapter(context: Context) : BaseRecyclerAdapter<RoomTypeBean>(context, null) {
    override fun getLayoutId(): Int {
        return R.layout.item_create_group_tag
    }

    override fun bindItem(holder: BaseViewHolder, bean: RoomTypeBean) {
        holder.itemView.apply {
            tagView.text = bean?.name
            // A null isCheck counts as true, so the tag stays enabled.
            tagView.isEnabled = bean?.isCheck?:true
            //状态颜色
            if (bean?.isCheck == false){
                tagView.setTextColor(ContextCompat.getColor(context, R.color.color_303030))
            }else{
                tagView.setTextColor(ContextCompat.getColor(context, R.color.white_color))
            }
        }
    }
}
