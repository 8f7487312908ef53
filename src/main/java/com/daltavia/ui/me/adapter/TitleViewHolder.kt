/*
 * Holds a row's title text view, looked up once when the holder is created.
 */
package com.daltavia.ui.me.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R

class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var titleView: TextView?

    init {
        titleView = itemView.findViewById(R.id.tv_title)
    }
}
