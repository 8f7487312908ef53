/*
 * A LinearLayoutManager created without a context that refuses both vertical and horizontal
 * scrolling.
 */
package com.daltavia.ui.message.view

import androidx.recyclerview.widget.LinearLayoutManager

class FlowLayoutManager protected constructor() : LinearLayoutManager(null){

    override fun canScrollVertically(): Boolean {
        return false
    }

    override fun canScrollHorizontally(): Boolean {
        return false
    }
}
