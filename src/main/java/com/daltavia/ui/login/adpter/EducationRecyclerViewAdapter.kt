/*
 * Shows education options as a single-choice list. At bind time, selectedPosition decides each
 * row's style: orange bold text with the select shape, or black normal text with the normal shape.
 * A tap styles the row at once, reports the option's value to listener, stores the position, and
 * refreshes all rows so the earlier choice reverts. Within this class, options starts empty and
 * listener null.
 */
package com.daltavia.ui.login.adpter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.daltavia.ui.me.bean.Option
import me.daltavia.R.id

class EducationRecyclerViewAdapter : RecyclerView.Adapter<EducationRecyclerViewAdapter.EducationViewHolder>() {
    //内部接口，点击时回调点击的值
    interface OptionSelectListener {
        /**
         * Receives the chosen option's value field (see the click handler), not the row index.
         */
        fun onOptionSelected(position: Int)
    }

    class EducationViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        //内容
        val textView: TextView = item.findViewById(id.text)
        //圆角边框
        val layoutItem: LinearLayout = item.findViewById(id.item_layout)
    }

    /**
     * Starting at 0 means the first row is drawn as selected before any tap.
     */
    private var selectedPosition: Int = 0
    /**
     * Options start empty; the context is taken from the parent when the first view holder is created.
     */
    private var options: ArrayList<Option> = ArrayList()
    private lateinit var context: Context
    private var listener: OptionSelectListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EducationViewHolder {
        // context is captured here because binding needs it for colors. Binding only happens after
        // a holder has been created, so the lateinit is set by then.
        context = parent.context
        val view = LayoutInflater.from(context).inflate(R.layout.daltavia_item_education_list, parent, false)
        return EducationViewHolder(view)
    }

    override fun onBindViewHolder(holder: EducationViewHolder, position: Int) {
        holder.textView.text = options[position].text

        //对内容添加点击事件
        holder.layoutItem.setOnClickListener() {
            // The selected style is applied immediately. The refresh below rebinds the row with
            // the same style anyway.
            holder.layoutItem.setBackgroundResource(R.drawable.baseinfo_education_select_shape)
            holder.textView.setTextColor(ContextCompat.getColor(context, R.color.orange_color))
            holder.textView.setTypeface(Typeface.DEFAULT, Typeface.BOLD)
            listener?.onOptionSelected(options[position].value)
            selectedPosition = position
            // A full refresh returns the previously selected row to the normal style.
            notifyDataSetChanged()
        }
        //判断当前布局是否选中外框
        if (selectedPosition == position) {
            holder.layoutItem.setBackgroundResource(R.drawable.baseinfo_education_select_shape)
            holder.textView.setTextColor(ContextCompat.getColor(context, R.color.orange_color))
            holder.textView.setTypeface(Typeface.DEFAULT, Typeface.BOLD)
        } else {
            holder.layoutItem.setBackgroundResource(R.drawable.baseinfo_education_normal_shape)
            holder.textView.setTextColor(ContextCompat.getColor(context, R.color.black))
            holder.textView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
        }
    }

    override fun getItemCount(): Int {
        return options.size
    }
}
