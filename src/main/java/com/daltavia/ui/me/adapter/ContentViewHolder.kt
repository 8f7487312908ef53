/*
 * Row holder that finds its nested RecyclerView once by R.id.recycler, holding null if the layout
 * lacks it.
 */
package com.daltavia.ui.me.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R

class ContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val recyclerView: RecyclerView? = itemView.findViewById<RecyclerView>(R.id.recycler)

}
