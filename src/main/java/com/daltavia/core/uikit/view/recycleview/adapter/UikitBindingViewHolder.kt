package com.daltavia.core.uikit.view.recycleview.adapter

import android.content.Context
import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * Holder whose item view was inflated from the ViewBinding named by its type argument; the adapter
 * hands the binding over through bind.
 */
open class UikitBindingViewHolder<VB : ViewBinding>(itemView: View, context: Context?) :
    UiKitBaseViewHolder(itemView, context) {

    var binding: VB? = null
        private set

    @Suppress("UNCHECKED_CAST")
    fun bind(viewBinding: ViewBinding?) {
        binding = viewBinding as? VB
    }
}
