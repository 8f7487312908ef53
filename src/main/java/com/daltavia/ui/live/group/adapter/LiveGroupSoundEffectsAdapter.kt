/*
 * Builds a horizontal row of square text tiles, one per sound effect, and highlights the selected
 * one. The selection lives in two fields: selectedEffect holds the chosen value, and selectedView
 * holds the tile that currently shows it. selectEffect clears selectedView, stores the new effect
 * and rebinds everything, and the first bind that matches fires onEffectSelected. A tap restyles
 * the old and new tiles directly and fires the same callback.
 */
package com.daltavia.ui.live.group.adapter

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.daltavia.common.utils.DensityUtils
import com.daltavia.ui.live.group.model.GroupSoundEffects

/**
 * SyriVel 音效列表 Adapter
 */
class LiveGroupSoundEffectsAdapter(val mContext: Context, val soundEffects: List<GroupSoundEffects>, val listener: EffectSelectListener?) : RecyclerView.Adapter<LiveGroupSoundEffectsAdapter.ItemViewHolder>() {

    /**
     * Tiles are 42dp squares with a 17dp end margin, converted to pixels once when the adapter is
     * built.
     */
    private val itemWidth = DensityUtils.dp2px(42f)

    private val itemMargin = DensityUtils.dp2px(17f)

    /**
     * The tile now drawn as selected; it stays null after selectEffect until a matching row is
     * bound.
     */
    private var selectedView: TextView? = null

    /**
     * Starts at AUDIO_REVERB_OFF, so that tile is highlighted on the first bind and the callback
     * fires for it.
     */
    private var selectedEffect: GroupSoundEffects = GroupSoundEffects.AUDIO_REVERB_OFF

    /**
     * Tiles are built in code, not inflated; the default style set here is overwritten on every
     * bind.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ItemViewHolder {
        // 默认颜色
        val view = TextView(mContext)
        view.setTextColor(ContextCompat.getColor(mContext, R.color.mi_text_white_color))
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0f)
        view.setBackgroundResource(R.drawable.live_group_sound_effect_bg)
        view.gravity = Gravity.CENTER

        // 设置大小
        val layoutParams = LinearLayout.LayoutParams(itemWidth, itemWidth)
        // Only the end margin is set, so tiles are spaced by 17dp with nothing before the first
        // one.
        layoutParams.marginEnd = itemMargin
        view.layoutParams = layoutParams

        return ItemViewHolder(view)
    }

    override fun getItemCount(): Int = soundEffects.size


    override fun onBindViewHolder(holder: ItemViewHolder, p1: Int) {
        val soundEffect = soundEffects[p1]
        // The cast holds because onCreateViewHolder only ever creates a TextView.
        val itemView = holder.rootView as TextView
        itemView.text = soundEffect.value

        // 触发效果回调
        var textColor: Int
        var backgroundResource: Int
        // Every bind that matches selectedEffect takes the highlight; only the first one after a
        // reset fires the callback, because selectedView is already set afterwards.
        if (soundEffect == selectedEffect) {
            // 设置选中颜色
            textColor = R.color.mi_text_yellow_color
            backgroundResource = R.drawable.live_group_sound_effect_checked_bg
            if (selectedView == null) listener?.onEffectSelected(soundEffect)
            selectedView = itemView
        } else {
            // 设置默认颜色
            textColor = R.color.mi_text_white_color
            backgroundResource = R.drawable.live_group_sound_effect_bg
        }
        // Colour and background are set on every bind, so a recycled tile does not keep an old
        // highlight.
        itemView.setTextColor(ContextCompat.getColor(mContext, textColor))
        itemView.setBackgroundResource(backgroundResource)

        // A click moves the highlight directly, without notifying the adapter, and records the
        // clicked effect in selectedEffect.
        holder.rootView.setOnClickListener {
            // 默认颜色
            selectedView?.setTextColor(ContextCompat.getColor(mContext, R.color.mi_text_white_color))
            selectedView?.setBackgroundResource(R.drawable.live_group_sound_effect_bg)

            // 设置选中颜色
            itemView.setTextColor(ContextCompat.getColor(mContext, R.color.mi_text_yellow_color))
            itemView.setBackgroundResource(R.drawable.live_group_sound_effect_checked_bg)

            selectedView = itemView
            // Storing the effect keeps the highlight on the right tile when rows are rebound
            // later.
            selectedEffect = soundEffect

            // 触发效果回调
            listener?.onEffectSelected(soundEffect)
        }
    }

    /**
     * For example, selectEffect(X) clears selectedView and rebinds; the bind of X's tile finds
     * selectedView null, calls onEffectSelected(X) and stores that tile.
     */
    fun selectEffect(soundEffect: GroupSoundEffects) {
        selectedView = null
        selectedEffect = soundEffect
        notifyDataSetChanged()
    }

    /**
     * ViewHolder
     */
    inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val rootView = view
    }

    /**
     * Item 点击事件监听
     */
    interface EffectSelectListener {
        fun onEffectSelected(effect: GroupSoundEffects)
    }

}
