/*
 * Plain RecyclerView holder wrapping a data-bound row view.
 */
package com.daltavia.ui.live.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class BaseBindingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
