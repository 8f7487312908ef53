/*
 * RecyclerView adapter that binds each AgeRangeBean into an AgeRangeHolder by position. One shared
 * AgeChooseAdapter.AgeChooseListener, set through setListener, is handed to every holder.
 */
package com.daltavia.ui.login.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.daltavia.ui.login.bean.AgeRangeBean
import com.daltavia.ui.login.holder.AgeRangeHolder

class AgeRangeAdapter(private var data: ArrayList<AgeRangeBean>) :
        RecyclerView.Adapter<AgeRangeHolder>() {

    private var listener: AgeChooseAdapter.AgeChooseListener? = null

    override fun onBindViewHolder(holder: AgeRangeHolder, position: Int) {
        holder.bind(data[position], position)
        // The listener is passed on each bind, so one set later reaches a row only when that row
        // is bound again.
        holder.setAgeChooseListener(listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AgeRangeHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.dialog_fragment_age_edit_item, parent, false)
        return AgeRangeHolder(view)
    }

    fun setListener(listener: AgeChooseAdapter.AgeChooseListener?) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return data.size
    }
}
