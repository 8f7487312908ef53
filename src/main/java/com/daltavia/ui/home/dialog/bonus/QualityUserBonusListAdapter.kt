/*
 * Binds GiftDataBean items to the item views of the bonus dialog. setItems replaces the whole list
 * and redraws it. onBindViewHolder fills each holder with the item's icon, its name and an
 * enlarged count.
 */
package com.daltavia.ui.home.dialog.bonus

import android.annotation.SuppressLint
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.image.GlideImageLoader
import com.daltavia.ui.home.bean.GiftDataBean
import me.daltavia.databinding.DialogQualityUserBonusItemBinding

class QualityUserBonusListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = mutableListOf<GiftDataBean?>()

    /**
     * One span instance is reused for every count string that gets bound.
     */
    private val sizeSpan = RelativeSizeSpan(1.2f)

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(list: List<GiftDataBean?>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // A null entry leaves the holder's views untouched.
        if (holder is ViewHolder && item != null) {
            item.let {
                holder.binding.apply {
                    GlideImageLoader.loadUrlIntoViewWithDefaults(ivQualityUserItem, it.iconUrl, isCircle = false)
                    tvTitleQualityUserItem.text = it.name
                    val countStr = SpannableStringBuilder("x${it.num}")
                    // The span starts at index 1, so the leading x keeps the normal size and only
                    // the number is drawn 1.2 times larger. For num 12 the text is x12, and only
                    // 12 is enlarged.
                    countStr.setSpan(sizeSpan, 1, countStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    tvCountQualityUserItem.text = countStr
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(DialogQualityUserBonusItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    class ViewHolder(val binding: DialogQualityUserBonusItemBinding) : RecyclerView.ViewHolder(binding.root)
}
