/*
 * Rebuilds the boost avatar row from scratch on each call to addNormalGiftItem. Each sender and
 * each empty seat is inflated as an item attached to the binding's avatarList, with Glide drawing
 * a circle-cropped avatar or the default placeholder.
 */
package com.daltavia.ui.live.video.widget.presenterView

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.daltavia.ui.live.video.bean.BoostCupidAvatarBean
import me.daltavia.R
import me.daltavia.databinding.BoostCupidAvatarListBinding
import me.daltavia.databinding.BoostCupidAvatarListItemBinding

/**
 * The row of members who sent a boost gift, followed by an empty seat for each gift still needed;
 * at most [MAX_COUNT] seats show.
 */
class BoostCupidAvatarListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val binding: BoostCupidAvatarListBinding? =
        DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.boost_cupid_avatar_list, this, true)

    fun addNormalGiftItem(avatars: List<BoostCupidAvatarBean>?, needGiftCount: Int) {
        val list = binding?.avatarList ?: return
        // Clears the old seats so that calling again replaces the row instead of adding to it.
        list.removeAllViews()
        val shown = avatars.orEmpty().take(MAX_COUNT)
        shown.forEach { addSeat(it.avatar_url) }
        // Empty seats fill only the room left under MAX_COUNT. With 3 avatars and needGiftCount 4,
        // coerceIn(0, 2) adds 2 seats, 5 in all. With 7 avatars only 5 show and no empty seat is
        // added. A negative count adds none.
        repeat(needGiftCount.coerceIn(0, MAX_COUNT - shown.size)) { addSeat(null) }
    }

    private fun addSeat(url: String?) {
        val list = binding?.avatarList ?: return
        // Inflating with attachToRoot true is what adds the item to the row.
        val item: BoostCupidAvatarListItemBinding =
            DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.boost_cupid_avatar_list_item, list, true)
        // A null url leaves the placeholder avatar in place, which is how an empty seat looks.
        Glide.with(context)
            .load(url)
            .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.ic_boost_cupid_default_avatar))
            .into(item.avatarImage)
    }

    companion object {
        const val MAX_COUNT = 5
    }
}
