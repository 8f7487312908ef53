/*
 * Callbacks reporting a page position when selected, changed or reset.
 */
package com.daltavia.ui.live.video.adapter

interface PageActionListener{
    fun onPageSelected(position: Int)
    fun onPageChanged(position: Int)
    fun onPageReset(position: Int)
}
