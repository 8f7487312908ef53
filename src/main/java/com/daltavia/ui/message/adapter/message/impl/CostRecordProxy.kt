/*
 * Times RecyclerView holder work through adapter callbacks and adds it to the shared
 * BubbleStatistics totals. onViewTypeChanged and onHolderBound stamp start times, which
 * onHolderPrepared and onHolderRecycled later subtract. Those pairs must be called in that order.
 * Nothing is added while BubbleStatistics.tracking is true.
 */
package com.daltavia.ui.message.adapter.message.impl

import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import app.adapter.delegate.AdapterListener
import app.misc.BubbleStatistics
import com.daltavia.utils.LogUtils

class CostRecordProxy : AdapterListener {

  /**
   * A single stamp shared by all holders, so a second onViewTypeChanged before onHolderPrepared
   * overwrites it.
   */
  private var createStartTime = 0L

  private var bindStartTime = 0L

  override fun onHolderPrepared(parent: ViewGroup, viewType: Int, viewHolder: RecyclerView.ViewHolder) {
    // Example: stamped at 1000 ms and prepared at 1016 ms, so 16 goes into viewHolderCreateCost.
    val costTime = System.currentTimeMillis() - createStartTime
    val statistics = BubbleStatistics

    if (statistics.tracking) {
      return
    }

    // 记录 viewHolder 的创建耗时
    statistics.viewHolderCreateCost += costTime

    // 记录当前布局消耗
    if (statistics.enabled) {
      viewHolder.itemView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
          LogUtils.d("CostHelper", "onGlobalLayout")
          BubbleStatistics.pending = true
          // The listener removes itself on its first layout pass, so pending is set once per
          // registration.
          viewHolder.itemView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
      })

      // Clearing enabled means only the first prepared holder after enabling gets a layout
      // listener.
      statistics.enabled = false
    }
  }

  override fun onViewTypeChanged(parent: ViewGroup, position: Int) {
    createStartTime = System.currentTimeMillis()
  }

  override fun onHolderBound(holder: RecyclerView.ViewHolder, position: Int) {
    bindStartTime = System.currentTimeMillis()
  }

  override fun onHolderRecycled(holder: RecyclerView.ViewHolder, position: Int) {
    // The counted bind cost runs from the last onHolderBound stamp to this recycle.
    val costTime = System.currentTimeMillis() - bindStartTime

    val statistics = BubbleStatistics
    if (statistics.tracking) {
      return
    }

    // 记录 ViewHolder 的绑定耗时
    statistics.viewHolderBindCost += costTime
  }
}
