/*
 * Shows a nullable list of WeekTaskReward entries in a RecyclerView, with one
 * WeekTaskRewardItemView per row. Binding writes the reward name into the row's tv_day text and
 * passes status, amount and category to the item view. Tapping a row sends that reward and its
 * position to the optional listener.
 */
package com.daltavia.ui.pay.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.daltavia.ui.pay.bean.WeekTaskReward
import com.daltavia.ui.pay.widget.WeekTaskRewardItemView
import me.daltavia.R

class WeekTaskRewardListAdapter(var rewards: List<WeekTaskReward>?) :
    RecyclerView.Adapter<WeekTaskRewardListAdapter.SevenTaskGiftListHolder>() {

    var listener: OnRewardClickListener? = null

    interface OnRewardClickListener {
        fun onClick(reward: WeekTaskReward?, index: Int?)
    }

    override fun onBindViewHolder(holder: SevenTaskGiftListHolder, position: Int) {
        val reward = rewards?.get(position)
        reward?.let {
            (holder.rootView as WeekTaskRewardItemView).apply {
                findViewById<TextView>(R.id.tv_day).text = it.name
                setReardItemStatus(it.status, it.amount, it.category)
            }
        }

        holder.rootView.setOnClickListener {
            listener?.onClick(reward, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SevenTaskGiftListHolder {
        return SevenTaskGiftListHolder(WeekTaskRewardItemView(parent.context))
    }

    override fun getItemCount(): Int {
        // A null list gives zero rows, so onBindViewHolder is never called for it.
        return rewards?.size ?: 0
    }

    class SevenTaskGiftListHolder(var rootView: View) : RecyclerView.ViewHolder(rootView)

}
