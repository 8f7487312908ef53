/*
 * Binds a garden message row the same way as GardenMeViewHolder. It logs the call and passes the
 * bean's hyperlink data to GardenMessageBinder for the included layout, but binds no status
 * include.
 */
package com.daltavia.ui.message.adapter.message.garden

import androidx.recyclerview.widget.RecyclerView
import com.daltavia.ui.message.bean.MessageUIBean
import app.adapter.delegate.Binder2
import message.garden.GardenMessageBinder
import app.live2.LiveLoggerHolder
import me.daltavia.databinding.UiLayoutItemGardenOtherBinding

class GardenOtherViewHolder(
    private val mBinding: UiLayoutItemGardenOtherBinding
) : RecyclerView.ViewHolder(mBinding.root), Binder2<MessageUIBean> {
    private val TAG: String = GardenOtherViewHolder::class.java.simpleName

    override fun bind(data: MessageUIBean) {
        LiveLoggerHolder.getLogger().info(TAG, "bind ::")
        GardenMessageBinder.bind(mBinding.includeLayout, data.mHyperLink)
    }
}
