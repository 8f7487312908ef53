/*
 * Binds a list of RalnoLinBean items into RecyclerView rows that show a friend's nickname, avatar
 * and a count on a bag badge. onCreateViewHolder picks one of two layouts by view type, and
 * onBindViewHolder sends each holder to the matching binder by its class. Progress rows fill a
 * progress bar and, when the count is positive, pulse the badge once per bean and pass taps to the
 * listener. A zero count shows a toast instead. Every bag-image tap also logs a click event
 * through trackMemberClick, and the list and listener are public vars read at bind and tap time.
 */
package com.daltavia.ui.live.blessed_bag.adapter

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.analytics2.SensorsTracker
import app.common2.ToastUtil
import app.image.GlideImageLoader
import cn.iyidui.R
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.ui.live.blessed_bag.bean.RalnoLinBean
import me.daltavia.databinding.BestFriendLuckyBagFinishItemBinding
import me.daltavia.databinding.BestFriendLuckyBagItemBinding

class MyBestFriendRalnoLinAdapter(
    private val context: Context,
    var blessedBags: MutableList<RalnoLinBean>?,
    var listener: OnRalnoLinClickListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * View type codes: 0 selects the progress layout and 1 the finished layout in
         * onCreateViewHolder.
         */
        private var itemViewType = 0
        private var finishedViewType = 1
    }

    interface OnRalnoLinClickListener {
        fun onRalnoLinClick(blessBag: RalnoLinBean?)
    }

    override fun getItemCount(): Int {
        // A null list counts as empty, so no rows are bound.
        return blessedBags?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        return itemViewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemHolder) {
            blessBagProgressHolder(holder, position)
        } else if (holder is ItemRalnoLinHolder) {
            blessBagFinishHolder(holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder? = null
        // Only finishedViewType gets the finished layout; any other value, 0 included, gets the
        // progress layout, so holder is always set before return.
        if (viewType == finishedViewType) {
            val bindingFinished =
                BestFriendLuckyBagFinishItemBinding.inflate(LayoutInflater.from(context), parent, false)
            holder = ItemRalnoLinHolder(bindingFinished)
        } else {
            val binding = BestFriendLuckyBagItemBinding.inflate(LayoutInflater.from(context), parent, false)
            holder = ItemHolder(binding)
        }
        return holder
    }

    /**
     * 已完成福袋item
     */
    private fun blessBagFinishHolder(holder: ItemRalnoLinHolder, position: Int) {
        // 已完成福袋
        holder.binding.titleText.text = if ((blessedBags?.get(position)?.target?.nickname?.length ?: 0) > 6) {
            "${blessedBags?.get(position)?.target?.nickname?.subSequence(0, 6)}..."
        } else {
            // Nicknames longer than six characters are cut to their first six plus "..." above; a
            // null nickname reaches this branch and becomes the text "null" through toString.
            blessedBags?.get(position)?.target?.nickname.toString()
        }
        GlideImageLoader.loadUrlIntoViewWithDefaults(
            holder.binding.imageAvatar,
            blessedBags?.get(position)?.target?.avatar_url, isCircle = true
        )
        holder.binding.timeText.text = blessedBags?.get(position)?.blessed_bag_gift_desc

        holder.binding.luckyBagImage?.setImageResource(R.drawable.lucky_bag_finish_icon)
        holder.binding.stateNumber?.setNormalBackgroundColor(Color.parseColor("#FFFF6E50"))

        // A null count is also shown as the text "null" here, unlike the progress binder, which
        // treats null as 0.
        holder.binding.stateNumber.text = blessedBags?.get(position)?.untreated_blessed_bag_count.toString()
        holder.binding.luckyBagImage?.setOnClickListener(
            object : NoDoubleClickListener(1000L) {
                override fun onNoDoubleClick(v: View?) {
                    // The bean is looked up by the position captured when the row was bound, not
                    // the holder's current position, so the list must not change between binding
                    // and a tap.
                    listener?.onRalnoLinClick(blessedBags?.get(position))
                    trackMemberClick(blessedBags?.get(position)?.target?.id)
                }
            })
    }

    /**
     * 进度福袋item
     */
    private fun blessBagProgressHolder(holder: ItemHolder, position: Int) {
        holder.binding.titleText.text = blessedBags?.get(position)?.target?.nickname
        GlideImageLoader.loadUrlIntoViewWithDefaults(
            holder.binding.imageAvatar,
            blessedBags?.get(position)?.target?.avatar_url, isCircle = true
        )
        // The float scale is truncated, so 45.8 shows as 45; a null bean or scale gives 0.
        holder.binding.progressBar.progress = (blessedBags?.get(position)?.blessed_bag_minute_scale ?: 0f).toInt()
        holder.binding.tvLevel.text = blessedBags?.get(position)?.blessed_bag_desc
        holder.binding.timeText.text = blessedBags?.get(position)?.blessed_bag_gift_desc

        // A null count is treated as 0 and takes the else branch.
        val untreated_blessed_bag_count = blessedBags?.get(position)?.untreated_blessed_bag_count ?: 0
        if (untreated_blessed_bag_count > 0) {
            holder.binding.stateNumber?.visibility = View.VISIBLE

            holder.binding.luckyBagImage?.setImageResource(R.drawable.lucky_bag_finish_icon)
            holder.binding.stateNumber?.setNormalBackgroundColor(Color.parseColor("#FFFF6E50"))

            holder.binding.stateNumber.text = blessedBags?.get(position)?.untreated_blessed_bag_count.toString()

            // The flag is cleared before animating and lives on the bean, not the holder, so
            // rebinding the same bean after scrolling back does not pulse the badge again.
            if (blessedBags?.get(position)?.isAnimation == true) {
                blessedBags?.get(position)?.isAnimation = false
                val animatorSet = AnimatorSet()
                // Six keyframes give two pulses (0.9 to 1.3 to 1.0, twice), and X and Y use the
                // same values so the badge scales evenly.
                val animatorX =
                    ObjectAnimator.ofFloat(
                        holder.binding.stateNumber,
                        "scaleX",
                        0.9f,
                        1.3f,
                        1.0f,
                        0.9f,
                        1.3f,
                        1.0f
                    )
                val animatorY =
                    ObjectAnimator.ofFloat(
                        holder.binding.stateNumber,
                        "scaleY",
                        0.9f,
                        1.3f,
                        1.0f,
                        0.9f,
                        1.3f,
                        1.0f
                    )
                animatorSet.play(animatorX).with(animatorY)
                // The set's duration applies to each child animator, so both axes run over the
                // same 1300 ms.
                animatorSet.duration = 1300L
                animatorSet.start()
            }

            // The listener is replaced on every bind, so a recycled view does not keep the click
            // target of its previous bean.
            holder.binding.luckyBagImage?.setOnClickListener(object : NoDoubleClickListener(1000L) {
                override fun onNoDoubleClick(v: View?) {
                    listener?.onRalnoLinClick(blessedBags?.get(position))
                    trackMemberClick(blessedBags?.get(position)?.target?.id)
                }
            })
        } else {
            holder.binding.luckyBagImage?.setImageResource(R.drawable.lucky_bag_start_icon)
            holder.binding.stateNumber?.setNormalBackgroundColor(Color.parseColor("#FFFF6E50"))
            holder.binding.stateNumber.text = "0"
            // This branch uses a plain click listener rather than NoDoubleClickListener, and it
            // still logs the click after showing the toast.
            holder.binding.luckyBagImage?.setOnClickListener {
                ToastUtil.showText("暂无可开福袋")
                trackMemberClick(blessedBags?.get(position)?.target?.id)
            }
        }
    }

    inner class ItemHolder(val binding: BestFriendLuckyBagItemBinding) : RecyclerView.ViewHolder(binding.root)

    inner class ItemRalnoLinHolder(val binding: BestFriendLuckyBagFinishItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Sends one event per tap with the target's id as the object ID; a null id is passed through
     * unchanged.
     */
    private fun trackMemberClick(member_id: String?) {
        SensorsTracker.trackSensorsEvent(
            "mutual_click_template", SensorsModel.build()
                .element_content("福袋奖池_我的挚友福袋")
                .mutual_click_type("点击")
                .mutual_object_ID(member_id)
                .mutual_object_type("member")
        )
    }
}
