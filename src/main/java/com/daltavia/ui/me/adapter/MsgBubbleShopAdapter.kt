/*
 * Shows message-bubble styles as images with rounded corners and their names, and shows a
 * selection marker for each item whose isSelected flag is true. A tap passes the item and its
 * position to the listener. The adapter never changes isSelected itself, so the caller must update
 * the flags and notify the adapter for the marker to move.
 */
package com.daltavia.ui.me.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.ui.me.bean.MsgBubbleInfoData
import com.daltavia.core.uikit.view.stateview.StateRelativeLayout
import app.util5.ImageLoader
import me.daltavia.R

class MsgBubbleShopAdapter(private val context: Context, private val bubbleList: ArrayList<MsgBubbleInfoData>) : RecyclerView.Adapter<MsgBubbleShopAdapter.ItemViewHolder>() {
    /**
     * Null until setOnItemClickListener is called; taps made before then are ignored because of
     * the safe call.
     */
    private var listener: OnItemClickListener? = null

    class ItemViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView)

    override fun getItemCount(): Int {
        return bubbleList.size
    }

    fun bindName(holder: ItemViewHolder, itemBean: MsgBubbleInfoData) {
        holder.rootView.findViewById<TextView>(R.id.tv_name).text = itemBean.name
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val inflate = LayoutInflater.from(context).inflate(cn.iyidui.R.layout.item_msg_bubble_shop, parent, false)
        return ItemViewHolder(inflate)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val itemBean = bubbleList[position]
        // The corner radius is 8dp, converted to pixels with DisplayUtils so it looks the same on
        // every screen density.
        ImageLoader.getInstance().loadRoundedUrl(context, holder.rootView.findViewById<ImageView>(R.id.iv_bubble), itemBean.img_url, DisplayUtils.dp2px(8f))
        bindName(holder, itemBean)
        // Visibility is set on both branches, so a recycled row cannot keep the marker from the
        // item it showed before.
        if (itemBean.isSelected) {
            holder.rootView.findViewById<StateRelativeLayout>(R.id.rl_select).visibility = View.VISIBLE
        } else {
            holder.rootView.findViewById<StateRelativeLayout>(R.id.rl_select).visibility = View.GONE
        }


        // The listener is replaced on each bind, so it always reports the item and position of the
        // current binding.
        holder.rootView.setOnClickListener {
            listener?.onItemClick(itemBean, position)
        }
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        listener = onItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(bubbleInfo: MsgBubbleInfoData, position: Int)
    }
}
