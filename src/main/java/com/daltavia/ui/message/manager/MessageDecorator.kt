/*
 * Item decoration that, while showMargin is on, adds a 90dp bottom offset under the item at
 * adapter position 0 only; all other items get no offset.
 */
package com.daltavia.ui.message.manager

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.live2.LiveLoggerHolder
import com.daltavia.common.utils.DensityUtils
class MessageDecorator : RecyclerView.ItemDecoration() {

    private val tag = MessageDecorator::class.java.simpleName

    private var showMargin: Boolean = false

    /**
     * Takes effect only when RecyclerView next lays out and asks for item offsets.
     */
    fun setShowMargin(showMargin: Boolean) {
        this.showMargin = showMargin
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) == 0) {
            if (showMargin) {
                outRect.bottom = DensityUtils.dp2px(90)
                LiveLoggerHolder.getLogger().info(tag, "getItemOffsets :: showMargin")
            }
        }
    }
}
