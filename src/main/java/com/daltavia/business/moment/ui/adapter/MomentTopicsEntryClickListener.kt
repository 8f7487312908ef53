/*
 * Click listener for the topics entry of a recycler row. It opens MomentTopicsActivity, using the
 * context of the holder's item view both to build the intent and to start it.
 */
package com.daltavia.business.moment.ui.adapter

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.daltavia.business.moment.ui.activity.MomentTopicsActivity
import com.daltavia.interfaces.NoDoubleClickListener

class MomentTopicsEntryClickListener(private val holder: RecyclerView.ViewHolder) :
    NoDoubleClickListener() {

    override fun onNoDoubleClick(v: View) {
        holder.itemView.context.startActivity(
            Intent(
                holder.itemView.context,
                MomentTopicsActivity::class.java
            )
        )
    }
}
