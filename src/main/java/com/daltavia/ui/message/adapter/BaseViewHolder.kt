/*
 * Holds an item view together with the Context that BaseAdapter supplies.
 */
package com.daltavia.ui.message.adapter

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class BaseViewHolder(itemView: View, var context: Context?) : RecyclerView.ViewHolder(itemView)
