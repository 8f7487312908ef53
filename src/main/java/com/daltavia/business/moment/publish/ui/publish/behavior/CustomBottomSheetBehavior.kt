/*
 * A BottomSheetBehavior that keeps a collapsed sheet from reacting when a RecyclerView inside it
 * scrolls; every other nested scroll start, and all layout dependency decisions, go to the base
 * behavior.
 */
package com.daltavia.business.moment.publish.ui.publish.behavior

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import moment3.getMomentLogger

open class CustomBottomSheetBehavior<V : View> : BottomSheetBehavior<V> {

    @JvmField
    val logTag = CustomBottomSheetBehavior::class.java.simpleName

    constructor()

    /**
     * CoordinatorLayout calls this two-argument constructor when the behavior is named in a
     * layout_behavior XML attribute.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun layoutDependsOn(parent: CoordinatorLayout, child: V, dependency: View): Boolean {
        return super.layoutDependsOn(parent, child, dependency)
    }

    override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout, child: V, directTargetChild: View, target: View, axes: Int, type: Int): Boolean {
        getMomentLogger().i(logTag, "onStartNestedScroll: ")
        // Returning false opts the sheet out of this whole nested scroll gesture, so a collapsed
        // sheet lets the list scroll on its own without being dragged; in any other state the base
        // logic decides.
        return if (target is RecyclerView && state == STATE_COLLAPSED) {
            false
        } else {
            super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type)
        }
    }
}
