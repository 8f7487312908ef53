/*
 * Implements every ListUpdateCallback method with an empty body, so an open subclass overrides
 * only the notifications it needs.
 */
package com.daltavia.core.uikit.view.recycleview.adapter

import androidx.recyclerview.widget.ListUpdateCallback

open class ListUpdateCallbackAdapter : ListUpdateCallback {

    override fun onInserted(position: Int, count: Int) {}

    override fun onChanged(position: Int, count: Int, payload: Any?) {}

    override fun onMoved(fromPosition: Int, toPosition: Int) {}

    override fun onRemoved(position: Int, count: Int) {}
}
