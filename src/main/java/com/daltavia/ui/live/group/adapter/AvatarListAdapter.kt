/*
 * Shows each member's avatar as a circular image, keeping the first row at zero start margin and
 * pulling every later row back by 6 dp so the avatars overlap. It relies on BaseRecyclerAdapter
 * for inflation and list storage but replaces its binding, so the base class click wiring is never
 * attached here.
 */
package com.daltavia.ui.live.group.adapter

import android.content.Context
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.util5.ImageLoader
import cn.iyidui.R
import com.daltavia.common.utils.DensityUtils
import com.daltavia.ui.live.group.model.SimpleMemberBean
import me.daltavia.R.id

class AvatarListAdapter(context: Context, list: MutableList<SimpleMemberBean?>?) : BaseRecyclerAdapter<SimpleMemberBean?>(context, list) {

    override fun getLayoutId() = R.layout.item_avatar_list

    override fun onBindViewHolder(holder: BaseRecyclerAdapter.BaseViewHolder, position: Int) {
        // Both branches assign the margin because views are recycled, and a holder first used at
        // position 0 may later show another position.
        if (position == 0) {
            holder.itemView.let {
                val layoutParams: RecyclerView.LayoutParams = it.layoutParams as RecyclerView.LayoutParams
                layoutParams.marginStart = 0
            }
        } else {
            holder.itemView.let {
                val layoutParams: RecyclerView.LayoutParams = it.layoutParams as RecyclerView.LayoutParams
                layoutParams.marginStart = -DensityUtils.dp2px(6F)
            }
        }
        // A null entry in the list passes a null avatar to the loader, with the bundled drawable
        // as its fallback image.
        ImageLoader.getInstance().loadCircle(context, holder.itemView.findViewById<ImageView>(id.image_avatar), getList()?.get(position)?.avatar, R.drawable.daltavia_img_avatar_bg_home)
    }

}
