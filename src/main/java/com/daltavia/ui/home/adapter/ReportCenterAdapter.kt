/*
 * Shows a list of report entries, each row with a title, a checked look and a tap handler that
 * reports the row's position to an optional listener. The list comes in through setDataList and
 * stays null until then. While it is null, getItemCount returns 0, so no row is bound. Each bind
 * looks up its views by id, sets their selected state and text color from isChecked, and attaches
 * a click listener for that position. setDataList only stores the list; it does not call any
 * notify method.
 */
package com.daltavia.ui.home.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.daltavia.ui.report_center.bean.ReportCenterEntity.ReportData
import me.daltavia.R

class ReportCenterAdapter(mContext: Context, private val listener: ReportCenterItemListener?) : RecyclerView.Adapter<ReportCenterAdapter.ItemViewHolder>() {

    private val context: Context = mContext

    /**
     * Stays null until setDataList is called; getItemCount turns that null into 0 rows.
     */
    private var dataList: ArrayList<ReportData>? = null

    class ItemViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    interface ReportCenterItemListener {
        fun onItemClick(position: Int)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // A null entry falls through to an empty title and the unchecked state in the lines below.
        val reportData = dataList?.get(position)
        holder.view.findViewById<CheckedTextView>(R.id.tv_option).text = reportData?.title ?: ""
        // The same isChecked flag sets both the icon and the container, so the two always show the
        // same selected state.
        holder.view.findViewById<ImageView>(R.id.iv_avatar).isSelected = reportData?.isChecked ?: false
        holder.view.findViewById<RelativeLayout>(R.id.rv_layout).isSelected = reportData?.isChecked ?: false
        // Checked rows get one text color and all other rows, including a null entry, get the
        // other.
        if (reportData?.isChecked == true) {
            holder.view.findViewById<CheckedTextView>(R.id.tv_option).setTextColor(Color.parseColor("#F7B500"))
        } else {
            holder.view.findViewById<CheckedTextView>(R.id.tv_option).setTextColor(Color.parseColor("#1D1D1D"))
        }
        // The position is captured at bind time; with a null listener the tap does nothing.
        holder.view.findViewById<RelativeLayout>(R.id.rv_layout).setOnClickListener {
            listener?.onItemClick(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(context).inflate(cn.iyidui.R.layout.item_report_center_new, parent, false)
        return ItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        return dataList?.size ?: 0
    }

    fun setDataList(dataList: ArrayList<ReportData>?) {
        this.dataList = dataList
    }
}
