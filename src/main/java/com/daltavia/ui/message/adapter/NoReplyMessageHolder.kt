/*
 * Plain RecyclerView holder that only keeps the passed item view.
 */
package com.daltavia.ui.message.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class NoReplyMessageHolder(val v: View) : RecyclerView.ViewHolder(v)
