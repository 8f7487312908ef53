/*
 * Looks up a row's option text, avatar and root layout once at construction, so binding code can
 * reuse them; each lookup uses !!, so construction throws if any view is missing.
 */
package com.daltavia.ui.home.adapter

import android.view.View
import android.widget.CheckedTextView
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import me.daltavia.R.id

class OptionsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var itemTextView: CheckedTextView = itemView.findViewById<CheckedTextView>(id.tv_option)!!
    var avatar: ImageView = itemView.findViewById<ImageView>(id.iv_avatar)!!
    var rootLayout: RelativeLayout = itemView.findViewById<RelativeLayout>(id.rv_layout)!!
}
