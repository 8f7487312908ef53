/*
 * Lists ReportOption entries as rows with the option text and a selected state taken from
 * isChecked. Each row's icon is chosen by comparing the shown text with three fixed labels. A tap
 * first reports the position to the listener. It then sets isChecked to false on every other
 * option and passes the same list back to setOptions, which rebinds every row. The adapter never
 * sets the tapped option to true itself.
 */
package com.daltavia.ui.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.daltavia.ui.wallet.model.ReportOption

class ReportCenterOptionsAdapter(mContext: Context, options: List<ReportOption>, callBack: ReportOptionsClickListener) : RecyclerView.Adapter<OptionsViewHolder>() {

    private val context: Context = mContext

    private var options: List<ReportOption> = options

    private var listener: ReportOptionsClickListener = callBack

    interface ReportOptionsClickListener {
        fun onOptionClick(position: Int)
    }

    override fun onBindViewHolder(holder: OptionsViewHolder, position: Int) {
        holder.itemTextView.text = options[position].option
        // The !! means every option must have a non-null isChecked, or binding throws a
        // NullPointerException.
        holder.avatar.isSelected = options[position].isChecked!!
        holder.rootLayout.isSelected = options[position].isChecked!!
        // The match is on the text just set from option. Text equal to none of the three labels
        // skips setImageResource.
        when (holder.itemTextView.text) {
            "投诉" -> {
                holder.avatar.setImageResource(R.drawable.icon_comment_dialog_complaint)
            }
            "不满意" -> {
                holder.avatar.setImageResource(R.drawable.icon_comment_dialog_no_satisfaction)
            }
            "满意" -> {
                holder.avatar.setImageResource(R.drawable.icon_comment_dialog_satisfaction)
            }
        }
        holder.rootLayout.setOnClickListener {
            listener.onOptionClick(position)
            // For example, with 3 options and a tap on position 1, indexes 0 and 2 are set to
            // false and index 1 is left as it was.
            for (i in 0 until options.size) {
                if (i != position) {
                    options[i].isChecked = false
                }
            }
            // Passing the same list back runs notifyDataSetChanged, so every row rebinds and shows
            // the cleared flags.
            setOptions(options)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionsViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_report_center, parent, false)
        return OptionsViewHolder(view)
    }

    override fun getItemCount(): Int {
        return options.size
    }

    /**
     * Replaces the list and redraws all rows. Rows are not diffed.
     */
    fun setOptions(optionsList: List<ReportOption>) {
        this.options = optionsList
        notifyDataSetChanged()
    }
}
