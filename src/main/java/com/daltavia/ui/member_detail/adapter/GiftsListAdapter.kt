/*
 * Shows received gifts as icon cells in a RecyclerView. onCreateViewHolder inflates
 * item_gift_list, and onBindViewHolder loads each gift's icon URL into the cell's image, with a
 * default avatar drawable as the placeholder.
 */
package com.daltavia.ui.member_detail.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.daltavia.home_common.bean.ReceivedGift
import app.util5.ImageLoader

class GiftsListAdapter(val mContext: Context, val mGiftsList: List<ReceivedGift>) : RecyclerView.Adapter<GiftsListAdapter.ItemHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_gift_list, parent, false)
        return ItemHolder(view)
    }

    override fun getItemCount(): Int {
        // Caps the cell count at four: 2 gifts give 2 cells, 7 gifts give 4, so gifts past index 3
        // are never bound.
        return if (4 >= mGiftsList.size) {
            mGiftsList.size
        } else {
            4
        }
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        mGiftsList[position].let {
            ImageLoader.getInstance().loadPlaceholder(mContext, holder.view.findViewById<ImageView>(me.daltavia.R.id.iv_gift), it.gift?.icon_url, R.drawable.mi_img_avatar_default)
        }
    }

    class ItemHolder(val view: View) : RecyclerView.ViewHolder(view)

}
