/*
 * A plain RecyclerView holder that keeps its item view as holderView.
 */
package com.daltavia.ui.login.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class AgeChooseHolder(view: View) : RecyclerView.ViewHolder(view) {
    val holderView = view
}
