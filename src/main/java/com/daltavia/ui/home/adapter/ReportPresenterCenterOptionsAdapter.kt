/*
 * Shows ReportOption entries as CheckedTextView rows whose checked state mirrors isChecked. A tap
 * reports the position to the listener, clears isChecked on every other option, then calls
 * setOptions with the same list so all rows rebind. Each option must have a non-null isChecked,
 * because binding uses !! on it.
 */
package com.daltavia.ui.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.daltavia.ui.wallet.model.ReportOption

class ReportPresenterCenterOptionsAdapter(mContext: Context, options: List<ReportOption>, callBack: ReportPresenterOptionsClickListener) : RecyclerView.Adapter<OptionsPresenterViewHolder>() {

    private val context: Context = mContext

    private var options: List<ReportOption> = options

    private var listener: ReportPresenterOptionsClickListener = callBack

    interface ReportPresenterOptionsClickListener {
        fun onOptionClick(position: Int)
    }

    override fun onBindViewHolder(holder: OptionsPresenterViewHolder, position: Int) {
        holder.optionView.text = options[position].option
        // Throws a NullPointerException if isChecked is null.
        holder.optionView.isChecked = options[position].isChecked!!
        holder.optionView.setOnClickListener {
            listener.onOptionClick(position)
            // Only the other options are cleared. The tapped option keeps whatever isChecked value
            // it had.
            for (i in 0 until options.size) {
                if (i != position) {
                    options[i].isChecked = false
                }
            }
            // Calls notifyDataSetChanged through setOptions, so each visible CheckedTextView
            // rebinds with its updated flag.
            setOptions(options)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionsPresenterViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_presenter_report_center, parent, false)
        return OptionsPresenterViewHolder(view)
    }

    override fun getItemCount(): Int {
        return options.size
    }

    fun setOptions(optionsList: List<ReportOption>) {
        this.options = optionsList
        notifyDataSetChanged()
    }
}
