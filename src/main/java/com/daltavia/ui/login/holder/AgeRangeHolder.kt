/*
 * A RecyclerView holder for one age range: a title above a nested five-column grid driven by its
 * own AgeChooseAdapter. init sets up the grid once per holder. bind then swaps in each range's
 * ages and a selected position and redraws the inner list. setAgeChooseListener forwards a
 * listener to that inner adapter.
 */
package com.daltavia.ui.login.holder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daltavia.ui.login.adapter.AgeChooseAdapter
import com.daltavia.ui.login.bean.AgeRangeBean
import me.daltavia.R

class AgeRangeHolder(view : View) : RecyclerView.ViewHolder(view) {

    private val rootView = view
    /**
     * Each holder owns a separate inner adapter, so rebinding a recycled holder replaces this
     * adapter's data and does not create a new one.
     */
    var ageAdapter: AgeChooseAdapter? = AgeChooseAdapter()

    init {
        //设置具体呈几列的grid布局属性
        val gridLayoutManager = GridLayoutManager(rootView.context, 5)
        //设置此rv的LayoutManager
        rootView.findViewById<RecyclerView>(R.id.age_rv).layoutManager = gridLayoutManager
        rootView.findViewById<RecyclerView>(R.id.age_rv).adapter = ageAdapter
    }

    fun bind(dataBean: AgeRangeBean, position: Int) {
        rootView.findViewById<TextView>(R.id.age_title).text = dataBean.title
        ageAdapter?.data = dataBean.ages
        // The position argument of bind is stored as the inner adapter's selectedPosition.
        ageAdapter?.selectedPosition = position
        // The whole ages list was replaced, so every inner cell is redrawn.
        ageAdapter?.notifyDataSetChanged()
    }

    /**
     * 回调监听
     */
    fun setAgeChooseListener(listener: AgeChooseAdapter.AgeChooseListener?) {
        // Attached to the inner adapter, so the same listener stays in place across later bind
        // calls.
        ageAdapter?.listener = listener
    }
}
