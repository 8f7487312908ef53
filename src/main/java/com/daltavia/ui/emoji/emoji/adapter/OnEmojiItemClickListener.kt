/*
 * Touch listener for a RecyclerView that turns gestures into per-item callbacks for subclasses.
 * Each intercepted event goes to a GestureDetectorCompat, whose inner listener maps a single tap
 * up to onItemClick and a long press to onItemLongClick. Move events are reported straight to
 * onItemTouchMove. Items are found with findChildViewUnder on the RecyclerView given at
 * construction, so the listener should be added to that same view.
 */
package com.daltavia.ui.emoji.emoji.adapter

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

import androidx.core.view.GestureDetectorCompat
import androidx.recyclerview.widget.RecyclerView

import app.logging.Logger2

abstract class OnEmojiItemClickListener constructor(recyclerView: RecyclerView?) : RecyclerView.OnItemTouchListener {

    private val TAG = OnEmojiItemClickListener::class.java.simpleName
    private var gestureDetector: GestureDetectorCompat? = null
    private var recyclerView: RecyclerView? = null

    init {
        this.recyclerView = recyclerView
        this.gestureDetector = GestureDetectorCompat(this.recyclerView?.context, ItemTouchHelperGestureListener())
    }

    abstract fun onItemClick(vh: RecyclerView.ViewHolder?)

    abstract fun onItemLongClick(vh: RecyclerView.ViewHolder?)

    abstract fun onItemTouchMove(vh: RecyclerView.ViewHolder?)

    /**
     * Always returns false, so it never claims the gesture: the RecyclerView keeps its own
     * scrolling and child clicks while this listener observes the events.
     */
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        this.gestureDetector?.onTouchEvent(e)
        Logger2.error(TAG, "onInterceptTouchEvent: " + e.x + "  " + e.y)
        val childView = recyclerView?.findChildViewUnder(e.x, e.y)
        if (childView != null) {
            val viewHolder = recyclerView?.getChildViewHolder(childView)
            // Only an exact ACTION_MOVE over a child triggers a callback here, and moves that are
            // not over any child are dropped.
            when (e.action) {
                MotionEvent.ACTION_MOVE -> {
                    onItemTouchMove(viewHolder)
                }
            }
        }
        return false
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        Logger2.error(TAG, "onRequestDisallowInterceptTouchEvent: $disallowIntercept")
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        this.gestureDetector?.onTouchEvent(e)
        Logger2.error(TAG, "onTouchEvent: " + e.x + "  " + e.y)
    }

    internal inner class ItemTouchHelperGestureListener : GestureDetector.SimpleOnGestureListener() {

        override fun onLongPress(e: MotionEvent?) {
            // A null event is looked up at (0, 0), the top-left corner of the list.
            val childView = recyclerView?.findChildViewUnder(e?.x
                    ?: 0f, e?.y ?: 0f)
            if (childView != null) {
                val viewHolder = recyclerView?.getChildViewHolder(childView)
                onItemLongClick(viewHolder)
            }
        }

        override fun onSingleTapUp(e: MotionEvent?): Boolean {
            val childView = recyclerView?.findChildViewUnder(e?.x
                    ?: 0f, e?.y ?: 0f)
            if (childView != null) {
                val viewHolder = recyclerView?.getChildViewHolder(childView)
                onItemClick(viewHolder)
            }
            return true
        }
    }
}
