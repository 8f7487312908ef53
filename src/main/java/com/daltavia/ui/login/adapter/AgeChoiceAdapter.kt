/*
 * Feeds an age-picker grid with four view types: 1 is a selectable age, 2 a range label, 3 a
 * placeholder and 4 a split row, and any other type falls back to the age layout. Selection is
 * single: each age model carries isSelected, and selectedPosition records which one is set so that
 * a new tap can clear it. A tap highlights the age at once, then hands it to the AgeChoiceDialog
 * callback 300 ms later. The callback only fires after bindDialogListener has supplied a dialog
 * and listener.
 */
package com.daltavia.ui.login.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.common.utils.DensityUtils
import com.daltavia.ui.login.bean.AgeNormalModel
import com.daltavia.ui.login.bean.AgePlaceholderModel
import com.daltavia.ui.login.bean.AgeRangeModel
import com.daltavia.ui.login.bean.BaseAgeModel
import com.daltavia.ui.login.dialog.AgeChoiceDialog

class AgeChoiceAdapter(
    private val context: Context,
    private val models: List<BaseAgeModel>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var listener: AgeChoiceDialog.AgeChoiceCallback? = null
    private var dialog: AgeChoiceDialog? = null
    /**
     * True from a tap until the delayed dispatch runs, so taps within that 300 ms window neither
     * change the selection nor dispatch again.
     */
    private var clickLocked: Boolean = false

    /**
     * -1 means no age is selected. The value must point at an AgeNormalModel, because a tap casts
     * that entry to clear it.
     */
    var selectedPosition = -1

    private var itemWidth: Int = 0

    init {
        // Narrow screens under 360dp get a fixed width of a sixth of the screen minus 8dp. For
        // example, a 600px screen at density 2 gives 600/6 − 16 = 84px. Otherwise itemWidth stays
        // 0 and the layout's own width is kept.
        if (DensityUtils.getScreenWidth(context) < DensityUtils.dp2px(360f)) {
            itemWidth = DensityUtils.getScreenWidth(context) / 6 - DensityUtils.dp2px(8f)
        }
    }

    private fun onItemClick(model: BaseAgeModel, position: Int, it: View) {
        if (!clickLocked) {
            // The model is cast without a check, which holds because only age items get this
            // listener. Tapping the already selected age skips the toggle but still dispatches it.
            if (!(model as AgeNormalModel).isSelected) {
                model.isSelected = true
                notifyItemChanged(position)
                if (selectedPosition != -1) {
                    (models?.get(selectedPosition) as AgeNormalModel).isSelected = false
                    notifyItemChanged(selectedPosition)
                }
                selectedPosition = position
            }

            // The lock is set before the delayed post, so the highlight redraw shows before the
            // callback. Tracking at the end runs even for taps that the lock ignores.
            clickLocked = true
            it.postDelayed(
                {
                    dispatchSelection(model)
                }, 300L
            )
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(it)
    }

    private fun dispatchSelection(model: BaseAgeModel) {
        listener?.onAgeChosen(dialog, (model as AgeNormalModel).age)
        // Unlocked only after the listener returns, so the next tap waits until the callback
        // finishes.
        clickLocked = false
    }

    fun bindDialogListener(dialog: AgeChoiceDialog?, listener: AgeChoiceDialog.AgeChoiceCallback?) {
        this.dialog = dialog
        this.listener = listener
    }

    override fun getItemCount(): Int = models?.size ?: 0

    /**
     * The non-null assertion cannot fail in practice, because getItemCount reports 0 when models
     * is null, so no positions are bound.
     */
    override fun getItemViewType(position: Int): Int = models!![position].itemType

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = models?.get(position)
        if (holder is NormalViewHolder && model is AgeNormalModel) {
            // Binding resyncs selectedPosition from the data, so an age preselected in the models
            // becomes the one cleared on the next tap.
            if (model.isSelected) {
                selectedPosition = position
            }

            with(holder.itemView.findViewById<TextView>(me.daltavia.R.id.tv_tag_age)) {
                if (itemWidth != 0) {
                    layoutParams.width = itemWidth
                }

                text = model.age.toString()
                setBackgroundResource(if (model.isSelected) R.drawable.bg_age_option_selected else R.drawable.bg_age_option_normal)
                setTextColor(Color.parseColor(if (model.isSelected) "#F7B500" else "#1D1D1D"))
                // The click captures the position from bind time, which stays valid as long as the
                // list isn't reordered without a rebind.
                setOnClickListener { onItemClick(model, position, it) }
            }
        }
        if (holder is RangeViewHolder && model is AgeRangeModel) {
            with(holder.itemView.findViewById<TextView>(me.daltavia.R.id.tv_tag_range)) {
                text = model.range
            }
        }

        if (holder is PlaceholderViewHolder && model is AgePlaceholderModel) {

        }
    }

    /**
     * View type 4 uses the split layout but the placeholder holder, so binding leaves it untouched
     * like type 3.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> {
                NormalViewHolder(
                    LayoutInflater.from(context)
                        .inflate(R.layout.login_age_item_normal_recycle, parent, false)
                )
            }

            2 -> {
                RangeViewHolder(
                    LayoutInflater.from(context)
                        .inflate(R.layout.login_age_item_range_recycle, parent, false)
                )
            }

            3 -> {
                PlaceholderViewHolder(
                    LayoutInflater.from(context)
                        .inflate(R.layout.login_age_item_placeholder_recycle, parent, false)
                )
            }

            4 -> {
                PlaceholderViewHolder(
                    LayoutInflater.from(context)
                        .inflate(R.layout.login_age_item_split_recycle, parent, false)
                )
            }

            else -> {
                NormalViewHolder(
                    LayoutInflater.from(context)
                        .inflate(R.layout.login_age_item_normal_recycle, parent, false)
                )
            }
        }
    }

    class NormalViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class RangeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class PlaceholderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
