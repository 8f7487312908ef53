/*
 * Shows received gift icons in a RecyclerView, with one bare ImageView per gift and at most four
 * items.
 */
package com.daltavia.home_api.view.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.daltavia.home_common.bean.ReceivedGift
import com.daltavia.common.utils.px
import app.image.GlideImageLoader

class GiftsListAdapter(val context: Context, val receivedGifts: List<ReceivedGift>?) : RecyclerView.Adapter<GiftsListAdapter.ItemHolder>() {

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        // The position is always below the list size here, because getItemCount is capped by that
        // size and is 0 for a null list.
        val item = receivedGifts?.get(position)
        GlideImageLoader.loadUrlIntoViewWithDefaults(holder.imageView, item?.gift?.icon_url)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        val view = ImageView(context)
        // Each icon is 22.px square with a 10.px start margin.
        view.layoutParams = FrameLayout.LayoutParams(22.px, 22.px).also {
            it.marginStart = 10.px
        }
        return ItemHolder(view)
    }

    override fun getItemCount(): Int {
        return receivedGifts?.size?.let {
            // Caps the count at four, so six gifts show four icons and three gifts show three.
            if (it > 4) {
                4
            } else {
                it
            }
        } ?: 0
    }

    class ItemHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)
}
