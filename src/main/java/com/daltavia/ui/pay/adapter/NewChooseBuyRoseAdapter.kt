/*
 * Binds rose products into selectable rows and reports the chosen product to an
 * OnItemSelectedListener. The first bind selects initialPosition and reports it with notify set to
 * true. Each later tap selects the tapped row, reports it with notify set to false, and rebinds
 * every row so the highlight moves. A subtitle badge may appear on the initial row, and each row's
 * title label is styled according to whether it is selected.
 */
package com.daltavia.ui.pay.adapter

import abtest.ABTestHelper
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.pay.bean.Product
import me.daltavia.databinding.DaltaviaItemChooseRoseBinding

class NewChooseBuyRoseAdapter(private val products: ArrayList<Product>, private var initialPosition: Int = 0, private var badgeLimit: Int = 0) :
    RecyclerView.Adapter<NewChooseBuyRoseAdapter.NewChooseBuyRoseHolder>() {

    var onItemSelectedListener: OnItemSelectedListener? = null
    /**
     * Index of the highlighted row. It only changes through selectItem.
     */
    private var selectedIndex = 0
    /**
     * Starts as true so that the automatic first selection is reported with notify true. The first
     * tap sets it to false, and nothing sets it back.
     */
    private var notifyOnSelect = true
    /**
     * Makes sure the first onBindViewHolder call, whichever row it is for, selects initialPosition
     * exactly once.
     */
    private var needInitSelect = true

    interface OnItemSelectedListener {
        fun onItemSelected(product: Product, notify: Boolean)
    }

    /**
     * With an empty list the index is still stored, but the listener is not called. With a
     * non-empty list, position must be a valid index.
     */
    fun selectItem(position: Int) {
        this.selectedIndex = position
        if (products.isNotEmpty()) {
            onItemSelectedListener?.onItemSelected(products[position], notifyOnSelect)
        }
    }

    override fun onBindViewHolder(holder: NewChooseBuyRoseHolder, position: Int) {
        if (needInitSelect) {
            needInitSelect = false
            selectItem(initialPosition)
        }
        // The badge shows only on the row at initialPosition, only for users in group B or C of
        // that test, and only when badgeLimit is above zero. In every other case it is hidden,
        // which also clears it on recycled holders.
        if (initialPosition == position && (ABTestHelper.isInGroup("106cd2cd0c", "B") || ABTestHelper.isInGroup("106cd2cd0c", "C")) && badgeLimit > 0) {
            holder.binding.subtitleText?.visibility = View.VISIBLE
        } else {
            holder.binding.subtitleText?.visibility = View.GONE
        }
        holder.binding.selected = position == selectedIndex
        holder.binding.product = products[position]
        holder.binding.itemLayout.setOnClickListener {
            notifyOnSelect = false
            selectItem(position)
            // Rebinds every row so the previously selected row loses its highlight and its
            // selected label colours.
            notifyDataSetChanged()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // An empty title hides the label. Otherwise the colours follow the selection: after row 2
        // is tapped, row 2 gets white text on the checked background, and every other titled row
        // gets the unchecked style.
        if (!StringUtils.isEmptyString(products[position].title)) {
            holder.binding.labelText.text = products[position].title
            holder.binding.labelText?.visibility = View.VISIBLE
            if (position == selectedIndex) {
                holder.binding.labelText?.setTextColor(Color.WHITE)
                holder.binding.labelText?.setBackgroundResource(R.drawable.shape_check_title_bg)
            } else {
                holder.binding.labelText?.setTextColor(Color.parseColor("#FFFA5C66"))
                holder.binding.labelText?.setBackgroundResource(R.drawable.shape_no_check_title_bg)
            }
        } else {
            holder.binding.labelText?.visibility = View.GONE
        }
        // Applies the binding changes now, so a recycled row does not briefly show the previous
        // product.
        holder.binding.executePendingBindings()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewChooseBuyRoseHolder {
        val binding = DaltaviaItemChooseRoseBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return NewChooseBuyRoseHolder(binding)
    }

    override fun getItemCount(): Int = products.size

    class NewChooseBuyRoseHolder(val binding: DaltaviaItemChooseRoseBinding) :
        RecyclerView.ViewHolder(binding.root)
}
