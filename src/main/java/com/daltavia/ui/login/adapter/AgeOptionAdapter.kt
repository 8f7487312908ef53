/*
 * Shows the age strings of an AgeOption in a plain list and highlights the row whose index matches
 * the AgeOption's selectIndex. setList copies the ages into the adapter's own list and keeps the
 * AgeOption itself. A row click writes its position back into that same AgeOption, tells the
 * listener, and redraws every row so only one stays highlighted. The list stays empty until
 * setList gets an AgeOption whose ages are not null.
 */
package com.daltavia.ui.login.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.RelativeLayout
import android.widget.TextView
import cn.iyidui.R
import com.daltavia.ui.login.bean.AgeOption

class AgeOptionAdapter(private val context: Context) : BaseAdapter() {

    /**
     * The adapter's own copy of the ages; getCount, getItem and getView read only this, so it
     * changes only through setList.
     */
    private val list: ArrayList<String> = arrayListOf()
    /**
     * Same object the caller passed to setList, so a selectIndex written by a click is visible to
     * the caller too.
     */
    private var bean: AgeOption? = null
    private var listener:OptionSelectListener?=null

    override fun getCount(): Int {
        return list.size
    }

    override fun getItem(position: Int): Any {
        return list[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        // Only a null convertView inflates a new layout; a reused row already carries its
        // ViewHolder in its tag.
        var holder = when {
            convertView == null -> {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_age_option, null)
                val viewHolder = ViewHolder(convertView)
                convertView.tag = viewHolder
                viewHolder
            }
            else -> convertView.tag as ViewHolder
        }
        // With no bean, -1 matches no position, so every row is drawn unselected; with selectIndex
        // 2 only the third row is highlighted.
        val index = bean?.selectIndex ?: -1
        if (index == position) {
            convertView?.findViewById<RelativeLayout>(R.id.rl_layout)?.run {
                setBackgroundResource(R.drawable.bg_age_option_selected)
            }
            convertView?.findViewById<TextView>(R.id.tv_content)?.run {
                setTextColor(Color.parseColor("#F7B500"))
            }
        } else {
            // Both branches set background and text color, because a reused row may still show the
            // other state.
            convertView?.findViewById<RelativeLayout>(R.id.rl_layout)?.run {
                setBackgroundResource(R.drawable.bg_age_option_normal)
            }
            convertView?.findViewById<TextView>(R.id.tv_content)?.run {
                setTextColor(Color.parseColor("#000000"))
            }
        }
        convertView?.findViewById<TextView>(R.id.tv_content)?.run {
            text = list[position]
        }
        convertView?.findViewById<RelativeLayout>(R.id.rl_root)?.run {
            // The handler is set again on each bind so it captures this row's current position.
            setOnClickListener{
                bean?.selectIndex = position //选择后将坐标保存起来
                listener?.onSelected(position)
                // Redraws all rows, which clears the highlight from the previously selected one.
                notifyDataSetChanged()
            }
        }
        return convertView as View
    }

    inner class ViewHolder(v: View) {
        var view: View = v
    }

    /**
     * @desc 更新数据
     */
    fun setList(bean: AgeOption?) {
        // A null bean or null ages leaves both the old bean and the shown list as they were.
        if (bean?.ages == null){
            return
        }
        this.bean = bean
        list.clear()
        list.addAll(bean?.ages!!)
        notifyDataSetChanged()
    }

    fun setListener(listener: OptionSelectListener?){
        this.listener = listener
    }

    interface OptionSelectListener{
        fun onSelected(position: Int)
    }

}
