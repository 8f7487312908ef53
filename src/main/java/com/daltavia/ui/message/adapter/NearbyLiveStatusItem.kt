/*
 * A variant of the nearby card for users who are live. It uses its own layout and replaces the
 * label with a status badge that is tinted with the color from the shared LiveStatusStyler and
 * shows an animated effect.
 */
package com.daltavia.ui.message.adapter

import android.graphics.PorterDuff
import androidx.core.view.ViewCompat
import cn.iyidui.R
import com.daltavia.core.uikit.view.recycleview.adapter.UiKitBaseViewHolder
import com.daltavia.ui.message.bean.NearbyBean
import kotlinx.android.synthetic.main.item_nearby_card_live_status.view.*

open class NearbyLiveStatusItem : NearbyCardItem() {
    override fun getLayoutRes(): Int {
        return R.layout.item_nearby_card_live_status
    }

    override fun bindLabel(holder: UiKitBaseViewHolder, data: NearbyBean, i: Int) {
        val hexBgColor = cardHelper.bindStatus(
            liveStatus = data.live_status,
            context = holder.itemView.context,
            null,
            null,
            null,
            null
        )
        // The SRC tint mode makes the tint replace the background's own colors. getColorStateList
        // caches the tint and falls back to a fixed color when the hex is null or cannot be
        // parsed.
        ViewCompat.setBackgroundTintMode(holder.itemView.fl_label, PorterDuff.Mode.SRC)
        ViewCompat.setBackgroundTintList(holder.itemView.fl_label, getColorStateList(hexBgColor))

        val labelView = holder.itemView.iv_label
        labelView.setmLoops(0)
        labelView.showEffect("live_status_white_new.svga", null)

        holder.itemView.tv_label.text = data.label
    }
}
