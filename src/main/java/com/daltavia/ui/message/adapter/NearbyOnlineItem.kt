/*
 * A variant of the nearby card with its own layout. It shows one icon when data.online equals 1
 * and a different one for any other value, followed by the label text.
 */
package com.daltavia.ui.message.adapter

import cn.iyidui.R
import com.daltavia.core.uikit.view.recycleview.adapter.UiKitBaseViewHolder
import com.daltavia.ui.message.bean.NearbyBean
import kotlinx.android.synthetic.main.item_nearby_card_online.view.*

open class NearbyOnlineItem : NearbyCardItem() {
    override fun getLayoutRes(): Int {
        return R.layout.item_nearby_card_online
    }

    override fun bindLabel(holder: UiKitBaseViewHolder, data: NearbyBean, i: Int) {
        val imgView = holder.itemView.iv_label
        if (data.online == 1) {
            imgView.setImageResource(R.drawable.uikit_ic_online)
        } else {
            imgView.setImageResource(R.drawable.uikit_ic_online_orange)
        }
        // Unlike the base class, this sets the label without hiding it when it is empty.
        holder.itemView.tv_label.text = data.label
    }
}
