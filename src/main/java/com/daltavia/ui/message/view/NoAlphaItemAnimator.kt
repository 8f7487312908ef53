/*
 * Runs RecyclerView change animations as DefaultItemAnimator does, but sets both the old and new
 * item views back to full opacity.
 */
package com.daltavia.ui.message.view

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

/**
 * @Description: change 动画时保持新旧 Item 不透明
 */
class NoAlphaItemAnimator: DefaultItemAnimator() {

    /**
     * Returns the superclass result unchanged; the alpha reset runs after the superclass has set
     * up its animations.
     */
    override fun animateChange(holder: RecyclerView.ViewHolder?, newHolder: RecyclerView.ViewHolder?, fromX: Int, fromY: Int, toX: Int, toY: Int)
            = super.animateChange(holder,newHolder,fromX,fromY,toX,toY).apply { holder?.itemView?.alpha = 1.0f
                newHolder?.itemView?.alpha = 1.0f }
}
