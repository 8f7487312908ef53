/*
 * Holds a share cell's title view, which is null when the cell layout lacks tv_share_bottom.
 */
package com.daltavia.ui.live.share.pannel

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R

class LiveShareBottomViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val titleView: TextView? = view.findViewById(R.id.tv_share_bottom)
}
