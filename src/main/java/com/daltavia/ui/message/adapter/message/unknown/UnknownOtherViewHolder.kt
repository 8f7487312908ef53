/*
 * Holds an Other-side row for unknown messages. bind writes nothing, so the row always shows only
 * what its inflated layout defines, across every recycle.
 */
package com.daltavia.ui.message.adapter.message.unknown

import androidx.recyclerview.widget.RecyclerView
import com.daltavia.ui.message.bean.MessageUIBean
import app.adapter.delegate.Binder2
import me.daltavia.databinding.UiLayoutItemUnknowOtherBinding

class UnknownOtherViewHolder(mBinding: UiLayoutItemUnknowOtherBinding) : RecyclerView.ViewHolder(mBinding.root), Binder2<MessageUIBean> {

    override fun bind(data: MessageUIBean) {
        // nothing to bind for unknown messages
    }
}
