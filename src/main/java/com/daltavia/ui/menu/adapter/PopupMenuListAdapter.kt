/*
 * Binds a list of PopupMenuModel to popup menu rows. Each row shows the model's title, and the
 * divider is hidden on the last row. Tapping a row first calls the listener from setListener with
 * the bound position and model. It then dismisses the popup window and reports the click to
 * Sensors auto-tracking. A null menuList yields zero rows.
 */
package com.daltavia.ui.menu.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.ui.menu.model.PopupMenuModel

class PopupMenuListAdapter(
    private val context: Context,
    private val menuList: ArrayList<PopupMenuModel>?,
    private val popupWindow: PopupWindow?
) : RecyclerView.Adapter<PopupMenuListAdapter.MenuViewHolder>() {

    private var listener: PopupItemClickListener? = null

    class MenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val textMenu: TextView = itemView.findViewById(R.id.text_menu)
        val bottomLine: View = itemView.findViewById(R.id.bottom_line)

    }

    interface PopupItemClickListener {
        fun onItemClick(position: Int, model: PopupMenuModel?)
    }

    override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
        holder.textMenu.text = menuList?.get(position)?.title
        // With 3 items, position 2 equals size - 1, so its line is GONE while positions 0 and 1
        // keep theirs.
        holder.bottomLine.visibility =
            if (menuList != null && position == menuList.size - 1) View.GONE else View.VISIBLE
        holder.itemView.setOnClickListener {
            listener?.onItemClick(position, menuList?.get(position))
            // The popup is dismissed even when no listener is set, so a tap always closes the
            // menu.
            popupWindow?.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
        val itemView =
            LayoutInflater.from(context).inflate(R.layout.item_common_popup_menu, parent, false)
        return MenuViewHolder(itemView)
    }

    fun setListener(listener: PopupItemClickListener?) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        // A null list counts as 0 rows, so onBindViewHolder is never called to index into it.
        return menuList?.size ?: 0
    }


}
