/*
 * Binds each MsgButtonBean in a recycler list to a small button item, showing or hiding a red-dot
 * image and setting the button's icon drawable from the bean.
 */
package com.daltavia.ui.message.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import cn.iyidui.R
import com.daltavia.ui.live.group.adapter.BaseRecyclerAdapter
import com.daltavia.ui.message.bean.MsgButtonBean
import me.daltavia.R.id

class MsgInputSmallBtnAdapter(context: Context, list: MutableList<MsgButtonBean>) :
    BaseRecyclerAdapter<MsgButtonBean>(context, list) {
    
    override fun getLayoutId(): Int {
        return R.layout.item_msg_small_button_view
    }

    override fun bindItem(baseViewHolder: BaseViewHolder, data: MsgButtonBean) {
        val isShowRedPoint:Boolean? = data?.isShowRedPoint
        val itemRedPoint = baseViewHolder.itemView.findViewById<ImageView>(id.itemRedPoint)
        // Only an explicit true shows the dot; null or false hides it with GONE, which also frees
        // its layout space.
        itemRedPoint?.visibility = if(isShowRedPoint == true) View.VISIBLE else View.GONE

        val itemView = baseViewHolder.itemView.findViewById<ImageView>(id.itemView)
        itemView?.setImageDrawable(data?.drawable)
    }

}
