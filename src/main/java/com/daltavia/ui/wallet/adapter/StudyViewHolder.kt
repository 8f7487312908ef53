/*
 * Holds the title TextView, looked up once per item view rather than on every bind.
 */
package com.daltavia.ui.wallet.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import me.daltavia.R

class StudyViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
    val titleView: TextView = itemView.findViewById(R.id.tvTitle)
}
