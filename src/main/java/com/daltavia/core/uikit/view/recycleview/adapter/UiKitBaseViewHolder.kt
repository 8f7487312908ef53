package com.daltavia.core.uikit.view.recycleview.adapter

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The context may be null; the adapter passes its own or the parent's.
 */
open class UiKitBaseViewHolder(itemView: View, var context: Context?) :
    RecyclerView.ViewHolder(itemView)
