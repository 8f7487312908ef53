package com.daltavia.ui.live.video.widget.presenterView

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import com.bumptech.glide.Glide
import com.daltavia.ui.live.video.bean.LuckieBoxData
import me.daltavia.R
import me.daltavia.databinding.LayoutLuckboxPrizeWheelItemBinding

/**
 * One cell of the luck box prize wheel: the prize's picture, its name and count, and its tag.
 */
class LuckBoxPrizeWheelItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val binding: LayoutLuckboxPrizeWheelItemBinding? =
        DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_luckbox_prize_wheel_item, this, true)

    /** Shows [item]; the wheel draws the cell's frame ([backgroundResId]) on this view itself. */
    fun fillData(item: LuckieBoxData.LuckieBoxItem, backgroundResId: Int) {
        val view = binding ?: return
        Glide.with(context).load(item.image_url).into(view.giftImage)
        view.luckboxGiftName.text = if ((item.reward_count ?: 0) > 1) {
            "${item.reward_name ?: ""}x${item.reward_count}"
        } else {
            item.reward_name ?: ""
        }
        view.tagText.text = item.properies
        view.tagText.visibility = if (item.properies.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
