/*
 * Supplies BaseRecyclerAdapter with the item_msg_button_view layout and binds each MsgButtonBean
 * onto the MsgInputBottomView found by id in the row, setting its red dot, image and name.
 */
package com.daltavia.ui.message.adapter

import android.content.Context
import cn.iyidui.R
import com.daltavia.ui.live.group.adapter.BaseRecyclerAdapter
import com.daltavia.ui.message.bean.MsgButtonBean
import com.daltavia.ui.message.view.MsgInputBottomView

class MsgButtonAdapter(context: Context, list: MutableList<MsgButtonBean>) :
    BaseRecyclerAdapter<MsgButtonBean>(context, list) {
    override fun getLayoutId(): Int {
        return R.layout.item_msg_button_view
    }

    override fun bindItem(holder: BaseRecyclerAdapter.BaseViewHolder, bean: MsgButtonBean) {
        // A null isShowRedPoint counts as no red dot; the view is looked up again for each of the
        // three setters.
        holder.itemView.findViewById<MsgInputBottomView>(me.daltavia.R.id.itemView)
            .setRedDot(bean?.isShowRedPoint ?: false);
        holder.itemView.findViewById<MsgInputBottomView>(me.daltavia.R.id.itemView)
            .setImage(bean?.drawable);
        holder.itemView.findViewById<MsgInputBottomView>(me.daltavia.R.id.itemView)
            .setName(bean?.textName);
    }

}
