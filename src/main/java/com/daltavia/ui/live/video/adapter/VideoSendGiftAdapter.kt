/*
 * Lists gifts with icon, name and price and tracks one selected gift, shared between binding and
 * click handling through selectedPosition and selectedView. Binding position 0 while no view is
 * selected selects it by default and fires giftSelectListener, so the caller learns of a starting
 * choice without a tap. Tapping another item clears the selected state on the stored view, marks
 * the tapped one and reports its gift.
 */
package com.daltavia.ui.live.video.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.image.GlideImageLoader
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.ui.gift.bean.Gift
import me.daltavia.databinding.VideoItemSendGiftBinding

class VideoSendGiftAdapter(
    val mContext: Context,
    val gifts: List<Gift>?,
    val giftSelectListener: ((Gift) -> Unit)?
) : RecyclerView.Adapter<VideoSendGiftAdapter.ItemViewHolder>() {

    /**
     * Holds the view currently showing the selection; selectedPosition records which gift is
     * selected, so each bind re-marks a recycled view for its own gift.
     */
    private var selectedView: View? = null

    /**
     * NO_POSITION is -1, so no bound row matches it until a gift is chosen.
     */
    private var selectedPosition = RecyclerView.NO_POSITION

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val binding = VideoItemSendGiftBinding.inflate(LayoutInflater.from(mContext), parent, false)
        // With four or fewer gifts, each item stretches to the parent's width instead of keeping
        // the layout's own width.
        if (itemCount <= 4) {
            binding.rootLayout.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        }
        return ItemViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return gifts?.size ?: 0
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        gifts?.get(position)?.let { gift ->
            with(holder.binding) {
                GlideImageLoader.loadUrlIntoViewWithDefaults(
                    iconImage, gift.icon_url
                )
                // A null name is shown as empty text.
                nameText.text = if (gift.name == null) "" else gift.name
                priceText.text = "${gift.price}玫瑰"
                contentLayout.isSelected = position == selectedPosition
                if (contentLayout.isSelected) selectedView = contentLayout
                // Runs only on the first bind of position 0; afterwards selectedView is set and
                // the default choice is not reported again.
                if (position == 0 && selectedView == null) {
                    contentLayout.isSelected = true
                    selectedView = contentLayout
                    selectedPosition = position
                    giftSelectListener?.invoke(gift)
                }
                contentLayout.setOnClickListener {
                    // Tapping the already selected item changes nothing and only records the
                    // click.
                    if (position != selectedPosition) {
                        selectedView?.isSelected = false
                        contentLayout.isSelected = true
                        selectedView = contentLayout
                        selectedPosition = position
                        giftSelectListener?.invoke(gift)
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
                // The blanks add spacing at the two ends only; with five gifts, leftBlank shows at
                // position 0 and rightBlank at position 4, and a single gift shows both.
                leftBlank.visibility = if (position == 0) View.VISIBLE else View.GONE
                rightBlank.visibility = if (position == gifts?.size?.minus(1)) View.VISIBLE else View.GONE
            }
        }
    }

    inner class ItemViewHolder(val binding: VideoItemSendGiftBinding) :
        RecyclerView.ViewHolder(binding.root)

}
