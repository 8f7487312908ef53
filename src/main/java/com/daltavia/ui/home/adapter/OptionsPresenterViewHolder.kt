/*
 * Holds one row's CheckedTextView, found once at construction; the !! makes construction throw if
 * the layout lacks it.
 */
package com.daltavia.ui.home.adapter

import android.view.View
import android.widget.CheckedTextView
import androidx.recyclerview.widget.RecyclerView
import me.daltavia.R.id

class OptionsPresenterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var optionView: CheckedTextView = itemView.findViewById<CheckedTextView>(id.tv_option)!!
}
