/*
 * Renders each Member from a nullable list as a circular avatar row and reports a tap on that row
 * to OnAvatarSelectedListener. The members list is read again on every bind and every click, so a
 * replaced or edited list needs the usual RecyclerView notify call to show up. A null list gives
 * zero rows.
 */
package com.daltavia.ui.gift.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.daltavia.ui.me.bean.Member
import app.util5.ImageLoader

class GifGivingAvatarListAdapter(
    private var mContext: Context,
    var members: ArrayList<Member>?,
    var listener: OnAvatarSelectedListener?
) :
    RecyclerView.Adapter<GifGivingAvatarListAdapter.ItemCallGiftHolder>() {

    class ItemCallGiftHolder(item: View) : RecyclerView.ViewHolder(item)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemCallGiftHolder {
        val inflaterView =
            LayoutInflater.from(mContext).inflate(R.layout.layout_gif_giving_avatar_list_item, parent, false)
        return ItemCallGiftHolder(inflaterView)
    }

    override fun getItemCount(): Int {
        return members?.size ?: 0
    }

    override fun onBindViewHolder(holder: ItemCallGiftHolder, position: Int) {
        bindItem(holder, position)
    }

    private fun bindItem(holder: ItemCallGiftHolder, position: Int) {
        // The avatar view is looked up on each bind instead of being cached in the holder. The
        // daltavia_img_avatar_bg drawable is passed to the loader together with the member's
        // avatar_url.
        ImageLoader.getInstance().loadCircle(
            mContext,
            holder.itemView.findViewById<ImageView>(me.daltavia.R.id.targetAvatar),
            members?.get(position)?.avatar_url,
            R.drawable.daltavia_img_avatar_bg
        )


        // Each bind sets a new click handler, replacing the one left from the row's previous item.
        holder.itemView.setOnClickListener {
            listener?.onMemberSelected(members?.get(position))
        }
    }


    /**
     * The member is nullable because the lookup through the nullable list can yield null.
     */
    interface OnAvatarSelectedListener {
        fun onMemberSelected(member: Member?)
    }
}
