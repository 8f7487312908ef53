/*
 * Supplies the rows of a popup menu to a RecyclerView, one row per PopupMenuEntry. Binding sets
 * each row's title and divider and attaches a click handler. That handler reports the position and
 * entry to listener, dismisses popupWindow and sends the click to the analytics helper. A null
 * menuEntries list behaves as an empty one.
 */
package com.daltavia.business.moment.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.business.moment.R
import com.daltavia.business.moment.bean.PopupMenuEntry

class PopupMenuListAdapter(
    private val context: Context,
    private var menuEntries: ArrayList<PopupMenuEntry>?,
    private var popupWindow: PopupWindow?
) : RecyclerView.Adapter<PopupMenuListAdapter.MenuViewHolder>() {

    var listener: OnMenuItemClickListener? = null

    class MenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.text_menu)
        val bottomLine: View = itemView.findViewById(R.id.bottom_line)
    }

    override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
        holder.titleView.text = menuEntries?.get(position)?.title
        // 最后一个item, 隐藏line
        holder.bottomLine.visibility = if (menuEntries?.size?.let { position != (it - 1) } != false) {
            View.VISIBLE
        } else {
            View.GONE
        }
        holder.itemView.setOnClickListener {
            handleItemClick(position, it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_common_popup_menu, parent, false)
        return MenuViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return menuEntries?.size ?: 0
    }

    interface OnMenuItemClickListener {
        fun onItemClick(position: Int, entry: PopupMenuEntry?)
    }

    private fun handleItemClick(position: Int, view: View) {
        // The listener is notified before the popup is dismissed. With no listener set, a tap
        // still dismisses the popup and is still tracked.
        listener?.onItemClick(position, menuEntries?.get(position))
        popupWindow?.dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
