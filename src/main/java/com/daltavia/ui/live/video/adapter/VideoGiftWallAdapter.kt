/*
 * Binds gift-wall entries into rows showing each gift's icon, name and either its count or an
 * unlit state, plus an optional member avatar and description tag. Lit gifts are drawn fully
 * opaque with the viewTop overlay hidden, while unlit ones are dimmed to 30% with the overlay
 * shown. Taps on the row report the gift id and taps on the avatar report the member id, and both
 * taps are also passed to Sensors Data click tracking. Rows read dataList by index on every bind,
 * so the caller must notify the adapter after changing that list.
 */
package com.daltavia.ui.live.video.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.image.GlideImageLoader
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.ui.live.video.bean.GiftWallBean
import me.daltavia.databinding.DialogGiftWallItemLayoutBinding
import text.isNullOrBlankLiteral

class VideoGiftWallAdapter(
    val context: Context,
    val dataList: ArrayList<GiftWallBean>,
    private val giftClickListener: ((String) -> Unit)? = null,
    private val memberClickListener: ((String?) -> Unit)? = null
) : RecyclerView.Adapter<VideoGiftWallAdapter.ItemViewHolder>() {

    override fun getItemCount(): Int {
        return dataList?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(
            DialogGiftWallItemLayoutBinding.inflate(LayoutInflater.from(context), parent, false)
        )
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val giftWallBean = dataList[position]
        GlideImageLoader.loadUrlIntoViewWithDefaults(
            holder.binding.ivGiftIcon,
            giftWallBean.gift_icon
        )
        holder.binding.tvGiftName.text = giftWallBean.gift_name
        // Only an explicit true counts as lit, so a null is_light_on falls through to the dimmed
        // branch.
        if (giftWallBean.is_light_on == true) {
            with(holder) {
                // Both branches set every alpha and visibility because holders are recycled, and a
                // row reused from a dimmed gift would otherwise keep its 0.3 alpha or overlay.
                binding.ivGiftIcon.alpha = 1f
                binding.tvGiftName.alpha = 1f
                binding.tvGiftNum.alpha = 1f
                binding.viewTop.visibility = View.GONE
                // A null or zero amount hides the count; an amount of 3 shows "3" followed by the
                // unit suffix.
                if ((giftWallBean.amount ?: 0) > 0) {
                    binding.tvGiftNum.visibility = View.VISIBLE
                    binding.tvGiftNum.text = "${giftWallBean.amount}个"
                } else {
                    binding.tvGiftNum.visibility = View.GONE
                }
            }
        } else {
            with(holder) {
                binding.ivGiftIcon.alpha = 0.3f
                binding.tvGiftName.alpha = 0.3f
                binding.tvGiftNum.alpha = 0.3f
                binding.viewTop.visibility = View.VISIBLE
                // Unlit gifts always show the count view with a fixed label, ignoring any amount.
                binding.tvGiftNum.visibility = View.VISIBLE
                binding.tvGiftNum.text = "未点亮"
            }
        }
        // The avatar is hidden when isNullOrBlankLiteral rejects the member's URL, including when
        // member is null.
        if (giftWallBean.member?.avatar_url.isNullOrBlankLiteral()) {
            holder.binding.ivAvatar.visibility = View.GONE
        } else {
            holder.binding.ivAvatar.visibility = View.VISIBLE
            GlideImageLoader.loadUrlIntoViewWithDefaults(
                holder.binding.ivAvatar,
                giftWallBean.member?.avatar_url,
                isCircle = true
            )
        }
        if (giftWallBean.gift_desc.isNullOrBlankLiteral()) {
            holder.binding.tvTag.visibility = View.GONE
        } else {
            holder.binding.tvTag.visibility = View.VISIBLE
            holder.binding.tvTag.text = giftWallBean.gift_desc
        }
        // Listeners are set again on each bind so they capture this position's bean rather than
        // the one a recycled holder last showed.
        holder.binding.root.setOnClickListener {
            giftClickListener?.invoke(giftWallBean.gift_id)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        holder.binding.ivAvatar.setOnClickListener {
            // The member id may be null, and it is passed on as is, since the listener accepts
            // String?.
            memberClickListener?.invoke(giftWallBean.member?.id)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    inner class ItemViewHolder(val binding: DialogGiftWallItemLayoutBinding) :
        RecyclerView.ViewHolder(binding.root)
}
