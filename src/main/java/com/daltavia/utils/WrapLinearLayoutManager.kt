/*
 * Wraps the layout pass of a LinearLayoutManager so that an IndexOutOfBoundsException prints its
 * stack trace instead of propagating.
 */
package com.daltavia.utils

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class WrapLinearLayoutManager(context: Context?, orientation: Int = LinearLayoutManager.VERTICAL, reverseLayout: Boolean = false) :
    LinearLayoutManager(context, orientation, reverseLayout) {
    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        // When the exception is caught, this layout pass simply ends where super stopped, with no
        // retry.
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }
    }

}
