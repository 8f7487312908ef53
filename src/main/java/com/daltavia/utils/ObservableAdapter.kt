/*
 * Tracks which adapter positions a RecyclerView currently shows and feeds them into a
 * VisibilityList held by the adapter. A caller passes the RecyclerView to publishVisiblePositions.
 * That method reads the visible range from a linear or staggered grid layout manager, builds a
 * list of every position in the range and hands it to the visiblePositions of the view's attached
 * adapter. The init block wires that list's callbacks to onItemVisible, so subclasses react there.
 */
package com.daltavia.utils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.util5.VisibilityList

abstract class ObservableAdapter<T : RecyclerView.ViewHolder?> : RecyclerView.Adapter<T>() {
    @JvmField
    val visiblePositions: VisibilityList<Int> = VisibilityList()

    /**
     * Registered in init as both the first and second VisibilityList callback, and receives
     * whatever position the list passes.
     */
    abstract fun onItemVisible(pos: Int?)

    /**
     * 发布当前RecyclerView可视的position
     *
     * @param recyclerView 可以传 null，内部会处理
     */
    fun publishVisiblePositions(recyclerView: RecyclerView?) {
        if (recyclerView == null) {
            return
        }
        // GridLayoutManager extends LinearLayoutManager, so it also takes this branch; a layout
        // manager of any other type leaves visiblePositions unchanged.
        if (recyclerView.layoutManager is LinearLayoutManager) {
            val manager: LinearLayoutManager =
                (recyclerView.layoutManager as LinearLayoutManager?) ?: return
            val start: Int = manager.findFirstVisibleItemPosition()
            val end: Int = manager.findLastVisibleItemPosition()
            val visiblePos = ArrayList<Int>()
            run {
                // Both find calls return RecyclerView.NO_POSITION (-1) when no item is shown, so
                // starting at 0 with end = -1 yields an empty list.
                var i = maxOf(start, 0)
                while (i <= end) {
                    visiblePos.add(i)
                    i++
                }
            }
            // The list goes to the adapter attached to recyclerView, which need not be this
            // instance; an adapter that is not observable receives nothing.
            val adapter: RecyclerView.Adapter<*>? = recyclerView.adapter
            val observableAdapter: ObservableAdapter<*>? =
                if (adapter is ObservableAdapter<*>) adapter else null
            if (observableAdapter != null) {
                observableAdapter.visiblePositions.update(visiblePos)
            }
        } else if (recyclerView.layoutManager is StaggeredGridLayoutManager) {
            val manager: StaggeredGridLayoutManager? =
                recyclerView.layoutManager as StaggeredGridLayoutManager?
            if (manager == null) {
                return
            }
            // Passing null makes each call allocate an array with one entry per span.
            val start: IntArray = manager.findFirstVisibleItemPositions(null)
            val end: IntArray = manager.findLastVisibleItemPositions(null)
            val visiblePos = ArrayList<Int>()
            run {
                // The range runs from the smallest first visible position over all spans to the
                // largest last visible position. With start = [4, 5] and end = [9, 10],
                // positions 4 to 10 are added.
                var i = start.filter { it >= 0 }.minOrNull() ?: 0
                // The bound is re-read on each pass. An empty end array gives -1, so no positions
                // are added, and spans reporting -1 are dropped from start before taking the
                // minimum.
                while (i <= (end.maxOrNull() ?: -1)) {
                    visiblePos.add(i)
                    i++
                }
            }
            val adapter: RecyclerView.Adapter<*>? = recyclerView.adapter
            val observableAdapter: ObservableAdapter<*>? =
                if (adapter is ObservableAdapter<*>) adapter else null
            if (observableAdapter != null) {
                observableAdapter.visiblePositions.update(visiblePos)
            }
        }
    }

    init {
        // One method serves as both the first and the second callback, while the third, which
        // takes the whole list, does nothing.
        visiblePositions.setCallbacks(this::onItemVisible, this::onItemVisible, { _: ArrayList<Int> -> })
    }
}
