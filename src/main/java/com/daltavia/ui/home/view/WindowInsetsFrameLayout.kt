/*
 * A FrameLayout that sends window insets to each of its children itself. Each constructor installs
 * the same hierarchy listener, which requests a new insets pass whenever a child is added.
 * Children added after the first layout therefore still receive insets. onApplyWindowInsets then
 * passes the same insets to every child and returns them unchanged.
 */
package com.daltavia.ui.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.WindowInsets
import android.widget.FrameLayout

class WindowInsetsFrameLayout : FrameLayout {
    constructor(context: Context) : super(context) {
        // This listener replaces any earlier one, and a caller who later sets their own listener
        // removes the re-request on child added.
        setOnHierarchyChangeListener(object : OnHierarchyChangeListener {
            override fun onChildViewAdded(
                parent: View?,
                child: View?
            ) {
                // Without this request, a child added late would get no insets until some other
                // change started a new pass.
                requestApplyInsets()
            }

            // Removing a child does not start a new insets pass.
            override fun onChildViewRemoved(
                parent: View?,
                child: View?
            ) {
            }
        })
    }

    /**
     * Each child is given the same insets in index order, and each child's return value is
     * ignored, so what one child consumes does not reduce what its siblings receive.
     */
    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        for (i in 0 until childCount) {
            getChildAt(i).dispatchApplyWindowInsets(insets)
        }
        return insets;
    }

    /**
     * Installs the same listener as the one-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setOnHierarchyChangeListener(object : OnHierarchyChangeListener {
            override fun onChildViewAdded(
                parent: View?,
                child: View?
            ) {
                requestApplyInsets()
            }

            override fun onChildViewRemoved(
                parent: View?,
                child: View?
            ) {
            }
        })
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        // Installs the same listener as the one-argument constructor.
        setOnHierarchyChangeListener(object : OnHierarchyChangeListener {
            override fun onChildViewAdded(
                parent: View?,
                child: View?
            ) {
                requestApplyInsets()
            }

            override fun onChildViewRemoved(
                parent: View?,
                child: View?
            ) {
            }
        })
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        // Installs the same listener as the one-argument constructor.
        setOnHierarchyChangeListener(object : OnHierarchyChangeListener {
            override fun onChildViewAdded(
                parent: View?,
                child: View?
            ) {
                requestApplyInsets()
            }

            override fun onChildViewRemoved(
                parent: View?,
                child: View?
            ) {
            }
        })
    }
}
