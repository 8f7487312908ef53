/*
 * Inflates the item_age_option_layout content into this LinearLayout and binds its grid to an
 * AgeOptionAdapter created at construction. Callers pass an AgeOption to setData, which shows its
 * title and hands the option to the adapter, register a selection listener, and call notifyData to
 * refresh the grid.
 */
package com.daltavia.ui.login.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.daltavia.ui.login.adapter.AgeOptionAdapter
import com.daltavia.ui.login.bean.AgeOption
import com.daltavia.ui.login.view.MyGridView
import me.daltavia.R

/**
 * 年龄选项布局
 */
class AgeOptionLayout : LinearLayout {

    /**
     * Set once in init, so it is non-null after either constructor; if it is set to null, setData,
     * setListener and notifyData skip the adapter.
     */
    var adapter: AgeOptionAdapter? = null
    private var mView: View? = null

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }


    private fun init(context: Context) {
        // Passing this as the root attaches the inflated views as children, and the returned root
        // is this layout, so later lookups through mView search this view's own children.
        mView = LinearLayout.inflate(this.context, cn.iyidui.R.layout.item_age_option_layout, this)
        adapter = AgeOptionAdapter(context)
        // The grid holds this adapter instance, so assigning a new value to the adapter field
        // later does not rebind the grid.
        findViewById<MyGridView>(me.daltavia.R.id.gv_tags).adapter = adapter
    }

    fun notifyData() {
        adapter?.notifyDataSetChanged()
    }

    fun setData(option: AgeOption?) {
        val title: TextView? = mView?.findViewById(me.daltavia.R.id.tv_title)
        // A null option gives a null title and is still passed to the adapter.
        title?.text = option?.title
        adapter?.setList(option)
    }

    fun setListener(listener: AgeOptionAdapter.OptionSelectListener?) {
        adapter?.setListener(listener)
    }

}
