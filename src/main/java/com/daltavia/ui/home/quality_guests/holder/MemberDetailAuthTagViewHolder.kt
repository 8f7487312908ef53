/*
 * Styles one tag chip on the member detail page the same way as the dialog row. It shows the tag
 * name instead of the auditor description and uses the personal-page background. A tap anywhere on
 * the row calls the shared callback.
 */
package com.daltavia.ui.home.quality_guests.holder

import android.annotation.SuppressLint
import android.graphics.Color
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.daltavia.ui.home.quality_guests.QualityGuestsConfig
import com.daltavia.ui.message.bean.AuthTagBean
import me.daltavia.databinding.MemberDetailAuthTagItemBinding

class MemberDetailAuthTagViewHolder(
    private val binding: MemberDetailAuthTagItemBinding,
    private val clickListener: () -> Unit
) : RecyclerView.ViewHolder(binding.root) {
    @SuppressLint("SetTextI18n")
    fun bindTag(authTagBean: AuthTagBean) {
        val bgConfig = QualityGuestsConfig.bgConfigs[authTagBean.id.toString()]
        binding.nameText.text = authTagBean.tag
        binding.nameText.setTextColor(Color.parseColor(bgConfig?.color ?: "#FF9C56F5"))
        binding.statusText.setTextColor(Color.parseColor(bgConfig?.color ?: "#FF9C56F5"))
        // Resolves to personalPageBg, or to the car drawable when that is null or the config is
        // missing.
        binding.bgImage.setImageResource(bgConfig?.personalPageBg ?: bgConfig?.personalPageBg ?: R.drawable.ic_personal_have_car_bg)
        // The listener is set again on each bind and replaces the one from any earlier use of a
        // recycled holder.
        binding.root.setOnClickListener {
            clickListener.invoke()
        }
    }
}
