/*
 * Shows one pair of avatars per QuickRoomMembers entry, with the member on the left and the target
 * on the right, using view binding for each row. members is a public nullable list set by callers,
 * and a null list yields zero items. Each avatar falls back to the strict_image_bg drawable when
 * its URL is empty. Tapping a side calls onClick with that side's id, or with an empty string when
 * that side has no avatar URL.
 */
package com.daltavia.ui.live.pk_dalsano.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.live.pk_dalsano.bean.QuickRoomMembers
import app.image.GlideImageLoader
import app.live2.LiveLoggerHolder
import me.daltavia.databinding.StrictFlashAdapterItemBinding

class StrictFlashAdapter(val onClick: (userId: String?) -> Unit) :
    RecyclerView.Adapter<StrictFlashAdapter.ItemHolder>() {

    /**
     * A null element is still bound and shows placeholders on both sides.
     */
    var members: ArrayList<QuickRoomMembers?>? = null

    private fun onMemberClick(members: QuickRoomMembers?, view: View) {
        onClick.invoke(if (StringUtils.isEmptyString(members?.member?.avatar_url)) "" else members?.member?.id)
    }

    private fun onTargetClick(members: QuickRoomMembers?, view: View) {
        onClick.invoke(if (StringUtils.isEmptyString(members?.target?.avatar_url)) "" else members?.target?.id)
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val bean = members?.get(position)
        // Logs every bind with its position and whether the bean was null.
        LiveLoggerHolder.getLogger().info("StrictFlashAdapter", "onBindViewHolder :   position = $position bean = ${bean != null}")
        // An empty URL sets the placeholder directly instead of loading it. This replaces any
        // image left in a recycled view.
        if (StringUtils.isEmptyString(bean?.member?.avatar_url)) {
            holder.binding.leftImage?.setImageResource(R.drawable.strict_image_bg)
        } else {
            GlideImageLoader.loadUrlIntoViewWithDefaults(
                holder.binding.leftImage,
                bean?.member?.avatar_url,
                R.drawable.strict_image_bg,
                true
            )
        }
        if (StringUtils.isEmptyString(bean?.target?.avatar_url)) {
            holder.binding.rightImage?.setImageResource(R.drawable.strict_image_bg)
        } else {
            GlideImageLoader.loadUrlIntoViewWithDefaults(
                holder.binding.rightImage,
                bean?.target?.avatar_url,
                R.drawable.strict_image_bg,
                true
            )
        }
        // The click lambdas capture the bean bound here, so a tap reports the ids this row showed
        // when it was last bound.
        holder.binding.leftImage.setOnClickListener { onMemberClick(bean, it) }
        holder.binding.rightImage.setOnClickListener { onTargetClick(bean, it) }
    }

    override fun getItemCount(): Int = members?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder =
        ItemHolder(
            StrictFlashAdapterItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    inner class ItemHolder(val binding: StrictFlashAdapterItemBinding) :
        RecyclerView.ViewHolder(binding.root)
}
