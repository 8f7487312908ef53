/*
 * Holds the text view for one university search result, looked up once per holder so that binding
 * can skip the lookup.
 */
package com.daltavia.ui.me.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import me.daltavia.R

class UniversitySearchResultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var nameView: TextView?

    init {
        nameView = itemView.findViewById(R.id.tv_university_name)
    }

}
