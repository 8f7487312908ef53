/*
 * Binds an empty-state row within the BaseAdapter strategy scheme. onBindItem copies the optional
 * icon, icon size and description from an EmptyData onto the inflated empty layout. The other
 * hooks keep the inherited behaviour.
 */
package com.daltavia.ui.live.video.adapter

import android.widget.ImageView
import android.widget.TextView
import com.daltavia.ui.message.adapter.BaseAdapter
import com.daltavia.ui.message.adapter.BaseViewHolder
import com.daltavia.ui.message.bean.EmptyData
import me.daltavia.R
import text.isNullOrBlankLiteral

class EmptyDataAdapter : BaseAdapter.ItemStrategy<EmptyData, BaseViewHolder> {

    override fun onBindItem(holder: BaseViewHolder, data: EmptyData, position: Int) {
        holder.itemView.apply {
            // Zero means no icon resource, so the layout's own image is left in place.
            if (data.iconDrawableResId != 0) {
                findViewById<ImageView>(R.id.iv_icon).setImageResource(data.iconDrawableResId)
            }
            // Size is applied only when both dimensions are positive, so 0 by 120 leaves the
            // layout's size untouched.
            if (data.iconWidth > 0 && data.iconHeight > 0) {
                findViewById<ImageView>(R.id.iv_icon).layoutParams.apply {
                    width = data.iconWidth
                    height = data.iconHeight
                }
            }
            // Blank text keeps the layout's default description.
            if (!data.descText.isNullOrBlankLiteral()) {
                findViewById<TextView>(R.id.textView).text = data.descText
            }
        }
    }

    override fun onBindPayloads(
        holder: BaseViewHolder,
        data: EmptyData,
        position: Int,
        payloads: MutableList<Any>
    ) {
        super.onBindPayloads(holder, data, position, payloads)
    }

    override fun onViewAttached(holder: BaseViewHolder, data: EmptyData) {
        super.onViewAttached(holder, data)
    }

    override fun onViewDetached(holder: BaseViewHolder, data: EmptyData) {
        super.onViewDetached(holder, data)
    }

    override fun getLayoutRes(): Int {
        return cn.iyidui.R.layout.layout_video_friends_conversation_empty
    }

}
