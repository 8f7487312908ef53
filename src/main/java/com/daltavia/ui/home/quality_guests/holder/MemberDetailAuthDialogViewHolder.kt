/*
 * Styles one row of the tag dialog. The tag id, turned into a string, picks a background config
 * from QualityGuestsConfig. Its colour tints both texts, and its certified-list image fills the
 * background.
 */
package com.daltavia.ui.home.quality_guests.holder

import android.annotation.SuppressLint
import android.graphics.Color
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.daltavia.ui.home.quality_guests.QualityGuestsConfig
import com.daltavia.ui.message.bean.AuthTagBean
import me.daltavia.databinding.MemberDetailAuthDialogItemBinding

class MemberDetailAuthDialogViewHolder(private val binding: MemberDetailAuthDialogItemBinding) : RecyclerView.ViewHolder(binding.root) {
    @SuppressLint("SetTextI18n")
    fun bindTag(authTagBean: AuthTagBean) {
        // An id missing from bgConfigs gives null, so each style falls back to the purple default
        // and the car background.
        val bgConfig = QualityGuestsConfig.bgConfigs[authTagBean.id.toString()]
        binding.valueText.text = authTagBean.auditor_desc
        // Color.parseColor throws IllegalArgumentException if a configured colour string is
        // malformed.
        binding.valueText.setTextColor(Color.parseColor(bgConfig?.color ?: "#FF9C56F5"))
        binding.statusText.setTextColor(Color.parseColor(bgConfig?.color ?: "#FF9C56F5"))
        binding.bgImage.setImageResource(bgConfig?.certifiedListBg ?: R.drawable.ic_personal_have_car_bg)
    }
}
