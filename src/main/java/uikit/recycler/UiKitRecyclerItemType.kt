/*
 * The base for one row type in a UiKitRecyclerViewAdapter list. It holds the row's data and the
 * adapter it belongs to. Subclasses supply a layout id or a view, bind a holder, and may react to
 * attach and detach.
 */
package uikit.recycler

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.daltavia.core.uikit.view.recycleview.adapter.UiKitRecyclerViewAdapter

abstract class UiKitRecyclerItemType<DATA, VH : RecyclerView.ViewHolder>(
    var data: DATA?
) {

    var adapter: UiKitRecyclerViewAdapter? = null

    open fun getLayoutId(): Int = -1

    open val spanSize: Int
        get() = 0

    fun notifyChanged() {
        // The item itself stands in as the key when data is null. Nothing happens until
        // setRecyclerViewAdapter has been called.
        adapter?.refreshItem(data ?: this, this)
    }

    fun setRecyclerViewAdapter(recyclerViewAdapter: UiKitRecyclerViewAdapter) {
        adapter = recyclerViewAdapter
    }

    open fun createView(parent: ViewGroup): View? = null

    abstract fun bind(holder: VH, position: Int)

    open fun onViewAttached(holder: VH) {
        //可选的回调
    }

    open fun onViewDetached(holder: VH) {
        //可选的回调
    }
}
